package com.example.villagerecruits.sky;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.technology.TechAccess;
import com.example.villagerecruits.technology.TechState;
import com.example.villagerecruits.technology.Technology;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Which villages were built in the sky, and the rules that differ for them: flying, ground
 * settlements, city plans, granted technologies and the name of their iron.
 */
public final class SkyVillages {
    private SkyVillages() {}

    /** Centres that were created as sky villages. */
    public static final Set<Long> SKY_CENTERS = new HashSet<>();

    /** Wipes this world's record. */
    public static void reset() {
        SKY_CENTERS.clear();
    }

    /** True if the centre was created as a sky village. */
    public static boolean isSkyCenter(BlockPos center) {
        if (center == null || SKY_CENTERS.isEmpty()) return false;
        return SKY_CENTERS.contains(VillageFaction.centerKey(center));
    }

    /** Hot-path variant of {@link #isSkyCenter} for callers that already hold the packed key. */
    public static boolean isSkyCenterKey(long centerKey) {
        return !SKY_CENTERS.isEmpty() && SKY_CENTERS.contains(centerKey);
    }

    /** Flags a centre as a sky village. */
    public static void markSky(ServerLevel level, BlockPos center) {
        if (center == null) return;
        // add is true only for a new centre, so marking the same centre twice neither dirties the
        // save nor drops the road cache.
        if (SKY_CENTERS.add(VillageFaction.centerKey(center))) {
            SkySaveData.markDirty(level);
            // the cached road floors no longer account for this centre
            SkyRoadBounds.reset();
        }
    }

    /** Drops a centre's sky flag. */
    public static void clearSky(ServerLevel level, BlockPos center) {
        if (center == null) return;
        // The save is dirtied, and the road cache dropped, only when the flag was present.
        if (SKY_CENTERS.remove(VillageFaction.centerKey(center))) {
            SkySaveData.markDirty(level);
            // the cached road floors may still account for this centre
            SkyRoadBounds.reset();
        }
    }

    /**
     * True when the faction's capital is in the sky. "Capital" not "any centre", because a sky
     * village taking a district on the ground is still a sky village.
     */
    public static boolean isSkyFaction(VillageFaction faction) {
        return faction != null && isSkyCenter(faction.center);
    }

    // ===== ground settlements =====

    /**
     * How many further ground settlements the faction may found, or {@link Integer#MAX_VALUE} for
     * "not a sky faction" or "no configured limit".
     */
    public static int groundSettlementsLeft(VillageFaction faction) {
        if (!isSkyFaction(faction)) return Integer.MAX_VALUE;
        int max = VRConfig.COMMON.SKY_GROUND_SETTLEMENTS_MAX.get();
        // A negative configured maximum means no limit.
        if (max < 0) return Integer.MAX_VALUE;
        // Clamped at 0: a maximum of 2 with 3 ground centres gives 0, not -1.
        return Math.max(0, max - countGroundCenters(faction));
    }

    /** Centres the faction holds on the ground rather than in the sky. */
    public static int countGroundCenters(VillageFaction faction) {
        if (faction == null) return 0;
        int n = 0;
        for (BlockPos c : VillageFactionManager.getAllCentersOfFaction(faction)) {
            // A null centre counts as ground, because isSkyCenter(null) is false.
            if (!isSkyCenter(c)) n++;
        }
        return n;
    }

    /** Centres the faction holds in the sky, capital included. */
    public static int countSkyCenters(VillageFaction faction) {
        if (faction == null) return 0;
        int n = 0;
        for (BlockPos c : VillageFactionManager.getAllCentersOfFaction(faction)) {
            if (isSkyCenter(c)) n++;
        }
        return n;
    }

    /**
     * True when this centre should run the city plan: always for a ground centre, and for a sky
     * centre only when sky villages are configured to build.
     */
    public static boolean buildsCityPlan(BlockPos center) {
        // A null centre is not a sky centre, so it is treated as a ground centre and builds.
        if (!isSkyCenter(center)) return true;
        return VRConfig.COMMON.SKY_VILLAGES_BUILD.get();
    }

    /**
     * Armed flying: always allowed at a sky centre; elsewhere the faction needs aeronautics at an
     * effective level of at least 2.
     */
    public static boolean mayFlyArmed(VillageFaction faction, BlockPos center) {
        if (isSkyCenter(center)) return true;
        // Armed flight checks the effective level, plain flight only whether the technology is
        // active.
        return faction != null && TechAccess.effectiveLevel(faction, Technology.AERONAUTICS) >= 2;
    }

    /**
     * Flying: always allowed at a sky centre; elsewhere the faction needs aeronautics active.
     */
    public static boolean mayFly(VillageFaction faction, BlockPos center) {
        if (isSkyCenter(center)) return true;
        return faction != null && TechAccess.isActive(faction, Technology.AERONAUTICS);
    }

    /**
     * Whether the faction may settle on the ground. Only sky factions are restricted, and only
     * when the config requires aircraft for it: then aeronautics must be active.
     */
    public static boolean maySettleGround(VillageFaction faction) {
        if (!isSkyFaction(faction)) return true;
        if (!VRConfig.COMMON.SKY_GROUND_NEEDS_AIRCRAFT.get()) return true;
        return TechAccess.isActive(faction, Technology.AERONAUTICS);
    }

    /**
     * Raises a sky faction's aeronautics to its maximum level and, if configured, the whole
     * firearm line as well. Does nothing for ground factions.
     */
    public static void grantAeronautics(ServerLevel level, VillageFaction faction) {
        if (level == null || faction == null) return;
        if (!isSkyFaction(faction)) return;

        raise(level, faction, Technology.AERONAUTICS);
        // Aeronautics is raised even when the firearm grant is turned off.
        if (!VRConfig.COMMON.SKY_GRANT_FIREARM_TECHS.get()) return;
        for (Technology t : FIREARM_LINE) raise(level, faction, t);
    }

    /** The firearm-technology line granted to sky factions. */
    private static final Technology[] FIREARM_LINE = {
            Technology.BASIC_FIREARMS,
            Technology.GUNS,
            Technology.MUSKETS,
            Technology.FIREARM_MACHINING,
            Technology.PRECISION_FIREARMS,
            Technology.ARMOR_PIERCING,
            Technology.RIFLING,
            Technology.MASTERY
    };

    private static void raise(ServerLevel level, VillageFaction faction, Technology tech) {
        if (tech == null) return;
        // A level already at or above the maximum is left alone, so a grant never lowers a
        // technology.
        if (TechState.level(faction, tech) >= tech.maxLevel) return;
        TechState.setLevel(level, faction, tech, tech.maxLevel);
    }

    /**
     * The display name for iron: "Hardened Steel" for a sky faction, plain "Iron" otherwise.
     */
    public static String ironLabel(VillageFaction faction) {
        // Null or ground factions get "Iron".
        return isSkyFaction(faction) ? "Hardened Steel" : "Iron";
    }
}
