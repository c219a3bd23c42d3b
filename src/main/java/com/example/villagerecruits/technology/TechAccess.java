package com.example.villagerecruits.technology;

import com.example.villagerecruits.faction.VillageFaction;

/** The technology levels that take effect. */
public final class TechAccess {
    private TechAccess() {}

    /** The stored level, capped at the technology's maximum. */
    public static int effectiveLevel(VillageFaction faction, Technology tech) {
        return Math.min(TechState.level(faction, tech), tech.maxLevel);
    }

    public static boolean isActive(VillageFaction faction, Technology tech) {
        return effectiveLevel(faction, tech) > 0;
    }
}
