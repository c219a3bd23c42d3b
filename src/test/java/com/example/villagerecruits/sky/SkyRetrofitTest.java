/*
 * Checks that SkyRetrofit.tick lays bridges and records the ramp key only at a marked sky centre,
 * and that a repeat tick after a save writes nothing.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;

import java.util.Set;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SkyRetrofitTest extends WorldTest {
    @Test
    void laysBridgesAndRecordsRampsOnceAtSkyCentresOnly() {
        BlockPos sky = new BlockPos(0, 64, 0), ground = new BlockPos(160, 64, 0);
        SkyVillages.markSky(level, sky);
        SkyRetrofit.tick(level, sky);
        SkyRetrofit.tick(level, ground);
        assertTrue(SkyBridges.laidOut(sky));
        assertFalse(SkyBridges.laidOut(ground));
        assertEquals(Set.of(VillageFaction.centerKey(sky)), SkyRetrofit.RAMPS_CLEARED);

        // Saving clears the dirty flag, so a clean SkySaveData after the second tick shows it did
        // no work.
        level.m_8895_().save();
        SkyRetrofit.tick(level, sky);
        assertFalse(SkySaveData.get(level).m_77764_());
    }
}
