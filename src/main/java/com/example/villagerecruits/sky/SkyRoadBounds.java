package com.example.villagerecruits.sky;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * The floor under a sky village: positions more than a set drop below the surface of a nearby
 * sky village are blocked.
 *
 * <p>The floor for each chunk column is computed once and cached until {@link #reset()}.
 */
public final class SkyRoadBounds {
    private SkyRoadBounds() {}

    /** How far below a sky village's surface a position may still be. */
    private static final int DROP_ALLOWED = 12;

    /**
     * Keyed by packed chunk column. NONE is stored too, so columns without a nearby sky village
     * are not searched again.
     */
    private static final Map<Long, Integer> GOVERNING_FLOOR = new HashMap<>();
    private static final int NONE = Integer.MIN_VALUE;

    public static void reset() {
        GOVERNING_FLOOR.clear();
    }

    /**
     * True when a position is more than {@link #DROP_ALLOWED} blocks below the surface of the sky
     * village that governs its chunk.
     *
     * <p>Never true when no sky villages exist or sky villages do not build.
     */
    public static boolean blocked(ServerLevel level, BlockPos pos) {
        // Cached floors are only dropped by reset(), which markSky and clearSky call when a sky
        // centre comes or goes.
        if (level == null || pos == null) return false;
        // checked before anything else: with no sky village in the world this is a field read
        if (SkyVillages.SKY_CENTERS.isEmpty()) return false;
        if (!VRConfig.COMMON.SKY_VILLAGES_BUILD.get()) return false;

        // Chunk x goes in the high 32 bits and chunk z in the low 32; the mask keeps a negative z
        // from overwriting x. Chunk (-1, 2) packs to 0xFFFFFFFF00000002.
        long ck = ((long) (pos.m_123341_() >> 4) << 32) | ((pos.m_123343_() >> 4) & 0xFFFFFFFFL);
        Integer floor = GOVERNING_FLOOR.get(ck);
        if (floor == null) {
            floor = computeFloor(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
            GOVERNING_FLOOR.put(ck, floor);
        }
        if (floor == NONE) return false;
        // With a floor of 180, y 167 is blocked and y 168 is not.
        return pos.m_123342_() < floor - DROP_ALLOWED;
    }

    /**
     * Chunk radius searched for sky village centres: the lowest surface among them governs the
     * column.
     */
    private static final int NEAR_CHUNKS = 12;

    private static int computeFloor(int cx, int cz) {
        int best = NONE;
        // Searches 25 by 25 = 625 chunk columns.
        for (int dx = -NEAR_CHUNKS; dx <= NEAR_CHUNKS; dx++) {
            for (int dz = -NEAR_CHUNKS; dz <= NEAR_CHUNKS; dz++) {
                long key = ((long) (cx + dx) << 32) | ((cz + dz) & 0xFFFFFFFFL);
                // The key uses the same chunk packing as above; a centre is found only when its
                // entry in SKY_CENTERS has this form.
                if (!SkyVillages.isSkyCenterKey(key)) continue;
                Integer surface = surfaceOf(cx + dx, cz + dz);
                // The lowest surface wins when several sky villages are in range.
                if (surface != null && (best == NONE || surface < best)) best = surface;
            }
        }
        return best;
    }

    /** The surface height of the sky village on a given chunk, if one is there. */
    private static Integer surfaceOf(int chunkX, int chunkZ) {
        for (VillageFaction f : VillageFactionManager.getFactions().values()) {
            if (f == null) continue;
            for (BlockPos c : VillageFactionManager.getAllCentersOfFaction(f)) {
                if (c == null) continue;
                if (c.m_123341_() >> 4 != chunkX || c.m_123343_() >> 4 != chunkZ) continue;
                if (!SkyVillages.isSkyCenter(c)) continue;
                // The first sky centre found on the chunk decides; its y is taken as the surface.
                return c.m_123342_();
            }
        }
        return null;
    }
}
