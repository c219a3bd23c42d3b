package com.example.villagerecruits.technology;

import com.example.villagerecruits.faction.VillageFaction;

import net.minecraft.server.level.ServerLevel;

/** The technology levels stored on a faction. */
public final class TechState {
    private TechState() {}

    /** The stored level, 0 where none. */
    public static int level(VillageFaction faction, Technology tech) {
        return faction.techLevels.getOrDefault(tech, 0);
    }

    public static void setLevel(ServerLevel level, VillageFaction faction, Technology tech, int n) {
        faction.techLevels.put(tech, n);
    }
}
