// Stand-in for the host (Forge): a mod's entries, registered under modId:name once it is registered.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) { this.registry = registry; this.modId = modId; }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> o = new RegistryObject<>(modId + ":" + name);
        @SuppressWarnings("unchecked") RegistryObject<T> held = (RegistryObject<T>) o;
        entries.put(held, sup);
        return o;
    }

    /**
     * Registers every entry at once, ignoring the bus; Forge registers them only when the bus
     * fires its registry event.
     */
    public void register(IEventBus bus) {
        entries.forEach((o, sup) -> {
            o.value = sup.get();
            registry.register(ResourceLocation.parse(o.name), o.value);
        });
    }
}
