/*
 * Runs SkyBridges.build around the centre (0, 80, 0) and reads the layout back through isletsOf,
 * hangarOf, patrolRoutes, reach and laidOut. The first test uses the default layout with an
 * authored hangar: it checks positions and stamped blocks, and that a second build lays nothing.
 * The other tests switch config to one satellite with one industry island, to eight satellites,
 * and to bridges disabled. Islets come back three per direction and then the hangar, and the index
 * arithmetic below relies on that order.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.config.VRConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SkyBridgesTest extends WorldTest {
    private final BlockPos c = new BlockPos(0, 80, 0);

    private boolean is(BlockPos p, Block b) { return level.m_8055_(p).m_60713_(b); }

    /**
     * Islet positions in the order isletsOf returns them, so two lists compare equal only when the
     * layouts match islet for islet.
     */
    private List<BlockPos> positions() {
        List<BlockPos> out = new ArrayList<>();
        for (SkyBridges.Islet i : SkyBridges.isletsOf(c)) out.add(i.pos);
        return out;
    }

    @Test
    void laysOutIsletsIndustryIslandsBridgesAndHangar() {
        // The authored block sits at (10, 1, 7), which is half of 21 and of 15 rounded down, and
        // is later found at the hangar islet plus (0, 1, 0).
        author("hangar", 21, 15, 10, 1, 7, Blocks.f_50087_.m_49966_());
        set(VRConfig.COMMON.SKY_HANGAR_STRUCTURE, "hangar");
        // 13 islets: three in each of four directions plus the hangar at index 12.
        assertEquals(13, SkyBridges.build(level, c));
        List<SkyBridges.Islet> islets = SkyBridges.isletsOf(c);
        Set<BlockPos> satellites = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            BlockPos sat = islets.get(3 * i).pos;
            // The signs of the satellite's x and z give its direction; for a satellite at (30, 80,
            // 0) they are 1 and 0, and the checks below scale that unit by 30, 50 and 74.
            int ux = Integer.signum(sat.m_123341_()), uz = Integer.signum(sat.m_123343_());
            assertEquals(new BlockPos(30 * ux, 80, 30 * uz), sat);
            satellites.add(sat);
            // The offset swaps the unit's components, stepping 2 across the line of travel rather
            // than along it.
            assertTrue(is(sat.m_7918_(2 * uz, 0, 2 * ux), Blocks.f_50440_) && is(sat.m_7495_(), Blocks.f_50493_));
            assertEquals(new BlockPos(50 * ux, 80, 50 * uz), islets.get(3 * i + 1).pos);
            assertEquals(new BlockPos(74 * ux, 80, 74 * uz), islets.get(3 * i + 2).pos);
            assertNull(islets.get(3 * i + 1).subtype);
            // the bridge in begins at the hall's edge, railed on both sides, and is path on the islet
            BlockPos mid = new BlockPos(10 * ux, 80, 10 * uz), side = new BlockPos(uz, 1, ux);
            assertTrue(is(mid, Blocks.f_50705_) && level.m_8055_(new BlockPos(7 * ux, 80, 7 * uz)).m_60795_());
            assertTrue(is(mid.m_7918_(side.m_123341_(), 1, side.m_123343_()), Blocks.f_50132_));
            assertTrue(is(mid.m_7918_(-side.m_123341_(), 1, -side.m_123343_()), Blocks.f_50132_));
            assertTrue(is(new BlockPos(25 * ux, 80, 25 * uz), Blocks.f_152481_));
        }
        // Four distinct satellites means no direction was laid twice.
        assertEquals(4, satellites.size());
        SkyBridges.Islet hangar = islets.get(12);
        assertEquals(new BlockPos(-21, 80, 21), hangar.pos);
        assertEquals("tank_factory", hangar.subtype);
        assertTrue(is(new BlockPos(-21, 81, 21), Blocks.f_50087_));
        assertEquals(hangar.pos, SkyBridges.hangarOf(c));
        List<List<BlockPos>> routes = SkyBridges.patrolRoutes(c);
        assertEquals(13, routes.size());
        assertEquals(List.of(c, hangar.pos), routes.get(12));
        assertEquals(92, SkyBridges.reach());

        // laid once, and the same again for the same centre
        assertEquals(0, SkyBridges.build(level, c));
        List<BlockPos> first = positions();
        // reset forgets what was laid, so the next build lays again and its islets can be set
        // against the first layout.
        SkyBridges.reset();
        SkyBridges.build(level, c);
        assertEquals(first, positions());
    }

    @Test
    void industryIslandsRecordTheWorksStampedOnThem() {
        author("tank_factory", 25, 3, 12, 1, 1, Blocks.f_50087_.m_49966_());
        set(VRConfig.COMMON.SKY_SATELLITE_ISLETS, 1);
        set(VRConfig.COMMON.SKY_INDUSTRY_ISLANDS, 1);
        assertEquals(2, SkyBridges.build(level, c));
        BlockPos sat = SkyBridges.isletsOf(c).get(0).pos, big = SkyBridges.isletsOf(c).get(1).pos;
        // room for the works: radius 1 + 25 / 2 = 13, so 6 + 4 + 13 out from the satellite
        assertEquals(23, Math.abs(big.m_123341_() - sat.m_123341_()) + Math.abs(big.m_123343_() - sat.m_123343_()));
        assertEquals("tank_factory", SkyBridges.isletsOf(c).get(1).subtype);
        assertTrue(is(big.m_7918_(0, 1, 0), Blocks.f_50087_));
        assertEquals(big, SkyBridges.hangarOf(c));
        assertEquals(20 + 4 + 12 + (4 + 13 + 13) + 8, SkyBridges.reach());
    }

    @Test
    void diagonalsStandAsFarOutAndDisabledBridgesRecordNothing() {
        set(VRConfig.COMMON.SKY_SATELLITE_ISLETS, 8);
        set(VRConfig.COMMON.SKY_INDUSTRY_ISLANDS, 0);
        assertEquals(8, SkyBridges.build(level, c));
        // 21 on both axes puts a diagonal about 29.7 from the centre (21 × √2), close to the 30 of
        // the axis satellites.
        assertTrue(positions().containsAll(List.of(new BlockPos(21, 80, 21), new BlockPos(21, 80, -21),
                new BlockPos(-21, 80, 21), new BlockPos(-21, 80, -21))));

        set(VRConfig.COMMON.SKY_BRIDGES_ENABLED, false);
        BlockPos other = new BlockPos(500, 80, 0);
        assertEquals(0, SkyBridges.build(level, other));
        assertFalse(SkyBridges.laidOut(other));
        assertTrue(SkyBridges.patrolRoutes(other).isEmpty());
        assertNull(SkyBridges.hangarOf(other));
    }
}
