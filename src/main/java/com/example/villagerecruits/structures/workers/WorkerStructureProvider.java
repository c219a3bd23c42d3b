package com.example.villagerecruits.structures.workers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

/**
 * Structures authored under a key. A structure is {width, depth, blocks: [{x, y, z, state}]}, with
 * each state as {Name, Properties}.
 */
public final class WorkerStructureProvider {
    private WorkerStructureProvider() {}

    /** Key -> structure, as authored. */
    public static final Map<String, CompoundTag> CLIPBOARD = new HashMap<>();

    /** A structure picked for a key. */
    public static final class Chosen {
        public final CompoundTag nbt;
        Chosen(CompoundTag nbt) { this.nbt = nbt; }
    }

    /** The structure authored under key, or null where there is none. */
    public static Chosen resolveKey(ServerLevel level, BlockPos pos, String key) {
        CompoundTag nbt = CLIPBOARD.get(key);
        return nbt == null ? null : new Chosen(nbt);
    }
}
