package com.example.villagerecruits.sky;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Unit;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;

/**
 * One-off repairs for a sky village: takes down old road ramps left under the island and lays
 * out its bridges if that has not happened yet.
 */
public final class SkyRetrofit {
    private SkyRetrofit() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Centres whose road ramps have been taken away already. */
    public static final Set<Long> RAMPS_CLEARED = new HashSet<>();

    /** Wipes this world's record. */
    public static void reset() {
        RAMPS_CLEARED.clear();
    }

    /**
     * Runs the retrofit for one centre, if it is a sky village and the ramps or the bridges still
     * need doing.
     */
    public static void tick(ServerLevel level, BlockPos center) {
        if (level == null || center == null) return;
        if (!SkyVillages.isSkyCenter(center)) return;

        // The config is read on every call, so turning an option off stops that half of the work
        // at once.
        boolean needRamps = VRConfig.COMMON.SKY_CLEAR_OLD_RAMPS.get()
                && !RAMPS_CLEARED.contains(VillageFaction.centerKey(center));
        boolean needBridges = VRConfig.COMMON.SKY_BRIDGES_ENABLED.get()
                && !SkyBridges.laidOut(center);
        // Returning here first means centres with nothing left to do never take a chunk ticket.
        if (!needRamps && !needBridges) return;

        // keep the chunks around the centre loaded out to the bridge reach while we edit them
        int spanChunks = 1 + (SkyBridges.reach() >> 4);
        // a ticket, not a forced chunk: it does not hold the chunks open across a restart
        level.m_7726_().m_8387_(TicketType.f_9442_, new ChunkPos(center), spanChunks, Unit.INSTANCE);

        if (needRamps) clearRamps(level, center);
        if (needBridges) SkyBridges.build(level, center);
    }

    // =============================== road ramps ===============================

    /**
     * Carves away the road ramps under the island: anything solid below the island's underside
     * and above the world-surface heightmap, outside the island radius plus a margin, is removed.
     * Only loaded chunks are touched.
     */
    private static void clearRamps(ServerLevel level, BlockPos center) {
        int islandR = VRConfig.COMMON.SKY_ISLAND_RADIUS.get();
        int depth = VRConfig.COMMON.SKY_ISLAND_DEPTH.get();
        int reach = 78;
        // Comparing squared distances avoids a square root; islandR 20 gives keepR 27.0 and keepR2
        // 729.0.
        double keepR = (islandR * 1.35);
        double keepR2 = keepR * keepR;
        // Clearing starts two blocks below the island's underside; centre y 200 and depth 12 give
        // 186.
        int top = center.m_123342_() - depth - 2;
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int removed = 0;

        // The scan covers a square of 157 by 157 columns around the centre.
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                int x = center.m_123341_() + dx, z = center.m_123343_() + dz;
                if (!level.m_7232_(x >> 4, z >> 4)) continue;
                double d2 = (double) dx * dx + (double) dz * dz;
                if (d2 <= keepR2) continue;   // under the island itself: not a ramp
                int ground = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                // Blocks from two above the surface downwards are kept; when from is above top the
                // column's loop does not run.
                int from = Math.max(ground + 2, level.m_141937_() + 1);
                for (int y = top; y >= from; y--) {
                    p.m_122178_(x, y, z);
                    if (level.m_8055_(p).m_60795_()) continue;
                    level.m_7731_(p, air, 3);
                    removed++;
                }
            }
        }
        // The centre is recorded even when nothing was removed or columns were skipped as
        // unloaded, so this does not run again for it until reset().
        RAMPS_CLEARED.add(VillageFaction.centerKey(center));
        SkySaveData.markDirty(level);
        if (removed > 0) {
            LOGGER.info("[sky] took down {} block(s) of road ramp under the island at {}",
                    removed, center.m_123344_());
        }
    }
}
