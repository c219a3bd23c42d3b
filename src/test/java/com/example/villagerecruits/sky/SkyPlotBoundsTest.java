/*
 * Checks SkyPlotBounds in two parts. prune removes unbuilt plots that reach past a sky village's
 * edge and reports that it changed the plan. maxRadius gives a sky centre the bridge reach, never
 * less than 16, and a ground centre no bound at all.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.structures.cityplan.CityPlan;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.cityplan.Plot;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SkyPlotBoundsTest extends WorldTest {
    private final BlockPos sky = new BlockPos(0, 90, 0), ground = new BlockPos(100, 64, 100);

    @Test
    void prunesUnbuiltPlotsOverTheEdgeOfSkyVillagesOnly() {
        SkyVillages.markSky(level, sky);
        SkyIsland.raise(level, sky, 20, 4);
        Plot onLand = new Plot(new BlockPos(5, 91, 5), 7, 7, false);
        Plot overAir = new Plot(new BlockPos(30, 91, 0), 7, 7, false);
        Plot cornerOver = new Plot(new BlockPos(18, 91, 0), 7, 7, false);
        Plot built = new Plot(new BlockPos(0, 91, 30), 7, 7, true);
        Plot unloaded = new Plot(new BlockPos(5000, 91, 0), 7, 7, false);
        CityPlan plan = new CityPlan(sky);
        plan.plots.addAll(List.of(onLand, overAir, cornerOver, built, unloaded));
        assertTrue(SkyPlotBounds.prune(level, plan));
        // The built plot and the plot at x 5000, which the test names as unloaded, both stay,
        // while overAir at x 30 and cornerOver are gone.
        assertEquals(List.of(onLand, built, unloaded), plan.plots);
        // After a prune the plan manager is dirty, so the shorter list gets saved.
        assertTrue(CityPlanManager.get(level).m_77764_());

        CityPlan groundPlan = new CityPlan(ground);
        groundPlan.plots.add(new Plot(ground.m_7918_(5, 0, 5), 7, 7, false));
        // The same call on a centre never marked sky returns false and removes nothing.
        assertFalse(SkyPlotBounds.prune(level, groundPlan));
        assertEquals(1, groundPlan.plots.size());
    }

    @Test
    void maxRadiusIsTheBridgeReachAtLeast16() {
        SkyVillages.markSky(level, sky);
        // 92 matches the bridge reach SkyBridgesTest finds for the default layout.
        assertEquals(92, SkyPlotBounds.maxRadius(sky));
        assertEquals(Integer.MAX_VALUE, SkyPlotBounds.maxRadius(ground));
        set(VRConfig.COMMON.SKY_ISLAND_RADIUS, 1);
        set(VRConfig.COMMON.SKY_ISLET_RADIUS, 1);
        set(VRConfig.COMMON.SKY_INDUSTRY_ISLANDS, 0);
        // With islands and islets of radius 1 and no industry islands the reach falls below 16, so
        // the floor applies.
        assertEquals(16, SkyPlotBounds.maxRadius(sky));
    }
}
