package com.example.villagerecruits.sky;

import com.example.villagerecruits.structures.cityplan.CityPlan;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.cityplan.Plot;
import com.mojang.logging.LogUtils;

import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;

/**
 * Sanity-checks a plan's plots for a village that is built in the sky: a plot anchored out over
 * open air stands on nothing, so it is dropped. Also gives the working radius of a sky village.
 */
public final class SkyPlotBounds {
    private SkyPlotBounds() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Drops unbuilt plots that hang over the edge. Returns {@code true} when anything was removed,
     * and marks the city plans dirty in that case. */
    public static boolean prune(ServerLevel level, CityPlan plan) {
        // Missing level, plan or centre prunes nothing and reports false, and so does a centre
        // that is not a sky village.
        if (level == null || plan == null || plan.center == null) return false;
        if (!SkyVillages.isSkyCenter(plan.center)) return false;
        if (plan.plots.isEmpty()) return false;

        int removed = 0;
        // Removal goes through the iterator so the walk can carry on after dropping a plot.
        Iterator<Plot> it = plan.plots.iterator();
        while (it.hasNext()) {
            Plot p = it.next();
            // Built plots are never dropped, whatever is under them; only unbuilt plots with an
            // anchor are tested.
            if (p == null || p.built || p.anchor == null) continue;
            if (!level.m_46749_(p.anchor)) continue;          // out of loaded range — leave it for later
            if (!standsOnGround(level, p)) {
                it.remove();
                removed++;
            }
        }
        // The plans are marked dirty only when a plot was really removed.
        if (removed > 0) {
            CityPlanManager.setDirty(level);
            LOGGER.info("[sky] dropped {} plot(s) of the village at {} that hung over the edge",
                    removed, plan.center.m_123344_());
        }
        return removed > 0;
    }

    /**
     * True when the plot's footprint stands on land. We probe the anchor and the four corners of
     * the footprint: a plot with open air under any of them hangs over the edge.
     */
    private static boolean standsOnGround(ServerLevel level, Plot p) {
        // Half-extents are at least 1, so a plot of width 0 or 1 still probes one block to each
        // side; width 7 gives 3.
        int hw = Math.max(1, p.width / 2);
        int hd = Math.max(1, p.depth / 2);
        int[][] probe = {
                {0, 0},
                {-hw, -hd}, {hw, -hd}, {-hw, hd}, {hw, hd}
        };
        for (int[] o : probe) {
            BlockPos at = p.anchor.m_7918_(o[0], 0, o[1]);
            if (!level.m_46749_(at)) {
                // part of the footprint is unloaded — we cannot tell, so keep the plot this time
                return true;
            }
            // The first corner with air below rejects the plot, but an unloaded corner met earlier
            // in the probe order keeps it.
            if (level.m_8055_(at.m_7495_()).m_60795_()) return false; // air under it: over the edge
        }
        return true;
    }

    /**
     * Upper bound on how far from a sky village its plans may reach: the bridge reach, but at
     * least 16. Centres that are not sky villages are unbounded here.
     */
    public static int maxRadius(BlockPos center) {
        // Integer.MAX_VALUE stands for "no limit" at ground centres.
        if (!SkyVillages.isSkyCenter(center)) return Integer.MAX_VALUE;
        // A reach of 10 gives 16; a reach of 40 gives 40.
        return Math.max(16, SkyBridges.reach());
    }
}
