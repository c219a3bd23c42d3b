package com.example.villagerecruits.faction;

import com.example.villagerecruits.technology.Technology;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** A village faction: its capital, the districts it holds and its technology levels. */
public final class VillageFaction {
    /** The capital. */
    public BlockPos center;
    /** Further centres, after the capital. */
    public final List<BlockPos> districts = new ArrayList<>();
    public final Map<Technology, Integer> techLevels = new EnumMap<>(Technology.class);

    public VillageFaction(BlockPos center) { this.center = center; }

    /** The packed chunk column: chunk x in the high 32 bits, chunk z in the low 32. */
    public static long centerKey(BlockPos pos) {
        return ((long) (pos.m_123341_() >> 4) << 32) | ((pos.m_123343_() >> 4) & 0xFFFFFFFFL);
    }
}
