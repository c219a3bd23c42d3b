package com.example.villagerecruits.faction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** The factions of the world. */
public final class VillageFactionManager {
    private VillageFactionManager() {}

    private static final Map<Long, VillageFaction> FACTIONS = new HashMap<>();

    /** The live map of factions by their capital's centre key. */
    public static Map<Long, VillageFaction> getFactions() { return FACTIONS; }

    /** The capital, then its districts. */
    public static List<BlockPos> getAllCentersOfFaction(VillageFaction f) {
        List<BlockPos> out = new ArrayList<>();
        out.add(f.center);
        out.addAll(f.districts);
        return out;
    }
}
