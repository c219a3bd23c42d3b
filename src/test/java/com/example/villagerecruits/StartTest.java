/*
 * Follows one world through its life. A capital and a district marked as sky centres are laid out
 * after one tick, and the sky store is marked dirty. After a restart from the saved tags, the
 * marks and layouts come back. After a stop, every static sky, pad and hangar record is empty.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.sky.AircraftBridge;
import com.example.villagerecruits.sky.LandingPads;
import com.example.villagerecruits.sky.SkyBridges;
import com.example.villagerecruits.sky.SkyHangar;
import com.example.villagerecruits.sky.SkyRetrofit;
import com.example.villagerecruits.sky.SkyVillages;

import java.util.EnumMap;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class StartTest extends WorldTest {
    @Test
    void loadsTicksRestartsAndWipesAtStop() throws Exception {
        BlockPos capital = new BlockPos(0, 64, 0), district = new BlockPos(300, 64, 0);
        faction(capital, district);
        SkyVillages.markSky(level, capital);
        SkyVillages.markSky(level, district);
        // One tick runs onLevelTick, which passes both centres to SkyRetrofit. The assertions that
        // follow expect bridges laid out for each centre.
        server.tick(1);
        assertTrue(SkyBridges.laidOut(capital));
        assertTrue(SkyBridges.laidOut(district));
        assertTrue(SkySaveData.get(level).m_77764_());

        // Both centres must come back from the saved tags alone, since the new server starts from
        // them.
        restart();
        assertTrue(SkyVillages.isSkyCenter(district));
        assertTrue(SkyBridges.laidOut(capital));

        // These entries are put in by hand just before the stop. The assertions therefore check
        // that onServerStopped clears them, not that they were saved.
        long key = VillageFaction.centerKey(capital);
        LandingPads.PADS.add(capital);
        SkyHangar.PARKED.put(key, new EnumMap<>(AircraftBridge.Craft.class));
        SkyHangar.ASSEMBLING.put(key, 1L);
        SkyHangar.ASSEMBLING_KIND.put(key, AircraftBridge.Craft.PLANE);
        server.stop();
        assertTrue(SkyVillages.SKY_CENTERS.isEmpty() && SkyBridges.ISLETS.isEmpty() && SkyRetrofit.RAMPS_CLEARED.isEmpty());
        assertTrue(LandingPads.PADS.isEmpty() && SkyHangar.PARKED.isEmpty());
        assertTrue(SkyHangar.ASSEMBLING.isEmpty() && SkyHangar.ASSEMBLING_KIND.isEmpty());
        assertFalse(SkyVillages.isSkyCenter(capital));
    }
}
