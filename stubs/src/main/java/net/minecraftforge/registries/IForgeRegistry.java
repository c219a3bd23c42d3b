// Stand-in for the host (Forge): a registry of ids to entries.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public T getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public void register(ResourceLocation id, T value) { entries.put(id, value); }

    /** A new game: only the game's own entries stay. */
    public void clearMods() { entries.keySet().removeIf(id -> !id.getNamespace().equals("minecraft")); }
}
