/*
 * Checks SkyVillages in three parts. Sky flags dirty SkySaveData only when they change. Rules come
 * from a faction's capital: sky status, iron label, ground settlement limit, city planning, and
 * permission to fly and to settle. grantAeronautics lifts a sky faction's technologies and leaves
 * a ground faction's at 0.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.technology.TechState;
import com.example.villagerecruits.technology.Technology;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SkyVillagesTest extends WorldTest {
    private final BlockPos sky = new BlockPos(0, 90, 0), sky2 = new BlockPos(-300, 90, 0);
    private final BlockPos ground = new BlockPos(200, 64, 0), ground2 = new BlockPos(400, 64, 0), ground3 = new BlockPos(600, 64, 0);

    /**
     * True when SkySaveData holds unsaved changes; a level save clears it.
     */
    private boolean dirty() { return SkySaveData.get(level).m_77764_(); }

    @Test
    void flagsAreSavedOnlyWhenTheyChange() {
        SkyVillages.markSky(level, sky);
        assertTrue(SkyVillages.isSkyCenter(sky) && SkyVillages.isSkyCenterKey(VillageFaction.centerKey(sky)));
        assertFalse(SkyVillages.isSkyCenter(ground));
        assertTrue(dirty());
        level.m_8895_().save();
        // Marking a centre already marked and clearing one never marked change nothing, so nothing
        // is left to save.
        SkyVillages.markSky(level, sky);
        SkyVillages.clearSky(level, ground);
        assertFalse(dirty());
        SkyVillages.clearSky(level, sky);
        assertFalse(SkyVillages.isSkyCenter(sky));
        assertTrue(dirty());
    }

    @Test
    void rulesFollowTheCapital() {
        SkyVillages.markSky(level, sky);
        SkyVillages.markSky(level, sky2);
        // skyF lists the sky centre first and groundF a ground one, so each owns one centre of the
        // other kind yet takes its rules from the first.
        VillageFaction skyF = faction(sky, ground), groundF = faction(ground2, sky2);
        assertTrue(SkyVillages.isSkyFaction(skyF));
        assertFalse(SkyVillages.isSkyFaction(groundF));
        assertEquals(1, SkyVillages.countGroundCenters(skyF));
        assertEquals(1, SkyVillages.countSkyCenters(groundF));
        assertEquals("Hardened Steel", SkyVillages.ironLabel(skyF));
        assertEquals("Iron", SkyVillages.ironLabel(groundF));

        // A sky faction with one ground centre has one settlement left; two more ground districts
        // take it to 0, and a limit of -1 lifts it.
        assertEquals(1, SkyVillages.groundSettlementsLeft(skyF));
        assertEquals(Integer.MAX_VALUE, SkyVillages.groundSettlementsLeft(groundF));
        skyF.districts.add(ground2);
        skyF.districts.add(ground3);
        assertEquals(0, SkyVillages.groundSettlementsLeft(skyF));
        set(VRConfig.COMMON.SKY_GROUND_SETTLEMENTS_MAX, -1);
        assertEquals(Integer.MAX_VALUE, SkyVillages.groundSettlementsLeft(skyF));

        assertTrue(SkyVillages.buildsCityPlan(sky));
        set(VRConfig.COMMON.SKY_VILLAGES_BUILD, false);
        assertFalse(SkyVillages.buildsCityPlan(sky));
        assertTrue(SkyVillages.buildsCityPlan(ground));

        // flying: always at a sky centre; elsewhere by aeronautics
        assertTrue(SkyVillages.mayFly(null, sky) && SkyVillages.mayFlyArmed(null, sky));
        assertFalse(SkyVillages.mayFly(groundF, ground2) || SkyVillages.mayFlyArmed(groundF, ground2));
        // Aeronautics level 1 allows flying, level 2 flying armed.
        TechState.setLevel(level, groundF, Technology.AERONAUTICS, 1);
        assertTrue(SkyVillages.mayFly(groundF, ground2));
        assertFalse(SkyVillages.mayFlyArmed(groundF, ground2));
        TechState.setLevel(level, groundF, Technology.AERONAUTICS, 2);
        assertTrue(SkyVillages.mayFlyArmed(groundF, ground2));

        assertTrue(SkyVillages.maySettleGround(groundF));
        assertFalse(SkyVillages.maySettleGround(skyF));
        TechState.setLevel(level, skyF, Technology.AERONAUTICS, 1);
        assertTrue(SkyVillages.maySettleGround(skyF));
        // Back to 0 so that only the config flag can allow settling below.
        TechState.setLevel(level, skyF, Technology.AERONAUTICS, 0);
        set(VRConfig.COMMON.SKY_GROUND_NEEDS_AIRCRAFT, false);
        assertTrue(SkyVillages.maySettleGround(skyF));
    }

    @Test
    void grantRaisesASkyFactionsTechnologiesAndNeverLowersThem() {
        SkyVillages.markSky(level, sky);
        SkyVillages.markSky(level, sky2);
        VillageFaction skyF = faction(sky), groundF = faction(ground), noFirearms = faction(sky2);
        TechState.setLevel(level, skyF, Technology.GUNS, 3);
        SkyVillages.grantAeronautics(level, skyF);
        SkyVillages.grantAeronautics(level, groundF);
        for (Technology t : Technology.values()) {
            // GUNS, set to 3 beforehand, still reads 3, every other technology of the sky faction
            // reaches its maxLevel, and the ground faction gets nothing.
            assertEquals(t == Technology.GUNS ? 3 : t.maxLevel, TechState.level(skyF, t));
            assertEquals(0, TechState.level(groundF, t));
        }
        set(VRConfig.COMMON.SKY_GRANT_FIREARM_TECHS, false);
        SkyVillages.grantAeronautics(level, noFirearms);
        assertEquals(2, TechState.level(noFirearms, Technology.AERONAUTICS));
        assertEquals(0, TechState.level(noFirearms, Technology.BASIC_FIREARMS));
    }
}
