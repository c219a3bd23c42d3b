// Stand-in for the host (Minecraft): a level's saved data by name. Saving keeps each dirty instance's
// tag in memory; a storage made from the saved tags of another is a restart.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> held = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) held.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : create.get());
    }

    /** Saves every dirty instance and returns the saved tags by name. */
    public Map<String, CompoundTag> save() {
        held.forEach((name, d) -> {
            if (!d.m_77764_()) return;
            saved.put(name, d.m_7176_(new CompoundTag()));
            d.setDirty(false);
        });
        return saved;
    }
}
