/*
 * Checks SkyHall.build at base (0, 100, 0) in four cases. The generated hall has the anchor block
 * at its centre and a half of 7. An authored hall is stamped, and its anchor sets the returned
 * centre. Build returns null when the anchor block is missing, and falls back to the generated
 * hall when the configured structure is absent or has no anchor. Counts are taken over one fixed
 * box around base, so they include the stairs and spawner outside the walls.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.VillageRecruits;
import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.config.VRConfig;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class SkyHallTest extends WorldTest {
    private final BlockPos base = new BlockPos(0, 100, 0);

    private BlockState at(int dx, int dy, int dz) { return level.m_8055_(base.m_7918_(dx, dy, dz)); }

    /**
     * Scans dx and dz from -10 to 10 and dy from 0 to 8, 21 × 9 × 21 positions, which takes in the
     * stairs at x 8 and the spawner at x -9 beyond the walls at ±7.
     */
    private int count(Block block) {
        int n = 0;
        for (int dx = -10; dx <= 10; dx++)
            for (int dy = 0; dy <= 8; dy++)
                for (int dz = -10; dz <= 10; dz++) if (at(dx, dy, dz).m_60713_(block)) n++;
        return n;
    }

    private static Block anchor() {
        return ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("recruits", "recruit_block"));
    }

    @Test
    void buildsTheGeneratedHall() {
        SkyHall.Built built = SkyHall.build(level, base);
        assertEquals(base, built.center);
        assertEquals(7, built.half);
        assertTrue(at(0, 0, 0).m_60713_(anchor()));
        assertTrue(at(-7, 0, 7).m_60713_(Blocks.f_50222_) && at(7, 0, -7).m_60713_(Blocks.f_50222_));
        // a doorway 3 wide and 2 high on each side, wall above it, trim at the corners
        for (int[] side : new int[][] {{0, -7}, {0, 7}, {-7, 0}, {7, 0}}) {
            for (int w = -1; w <= 1; w++) {
                int dx = side[0] == 0 ? w : side[0], dz = side[1] == 0 ? w : side[1];
                assertTrue(at(dx, 1, dz).m_60795_() && at(dx, 2, dz).m_60795_());
                assertTrue(at(dx, 3, dz).m_60713_(Blocks.f_50222_));
            }
        }
        assertTrue(at(7, 1, 7).m_60713_(Blocks.f_50225_));
        // 225 is 15 × 15, one full layer across -7..7 on both axes.
        assertEquals(225, count(Blocks.f_50705_));
        // the rail rings the deck, opened where the stairs arrive
        assertEquals(55, count(Blocks.f_50132_));
        assertTrue(at(7, 7, 6).m_60795_() && at(7, 7, 5).m_60713_(Blocks.f_50132_));
        // Steps climb one up and one south from (8, 1, 1) to (8, 6, 6), ending just outside the
        // gap at (7, 7, 6).
        for (int i = 1; i <= 6; i++) {
            assertEquals(Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH), at(8, i, i));
        }
        assertEquals(8, count(Blocks.f_50087_));
        // Six rows at dz -5, -3, ..., 5, one bed on each side, two blocks per bed: 6 × 2 × 2 = 24.
        assertEquals(24, count(Blocks.f_50028_));
        BlockState bed = Blocks.f_50028_.m_49966_();
        for (int dz = -5; dz <= 5; dz += 2) {
            BlockState west = bed.m_61124_(BedBlock.f_54117_, Direction.WEST), east = bed.m_61124_(BedBlock.f_54117_, Direction.EAST);
            assertEquals(west.m_61124_(BedBlock.f_49440_, BedPart.FOOT), at(6, 1, dz));
            assertEquals(west.m_61124_(BedBlock.f_49440_, BedPart.HEAD), at(5, 1, dz));
            assertEquals(east.m_61124_(BedBlock.f_49440_, BedPart.FOOT), at(-6, 1, dz));
            assertEquals(east.m_61124_(BedBlock.f_49440_, BedPart.HEAD), at(-5, 1, dz));
        }
        assertTrue(at(-9, 1, 3).m_60713_(ModBlocks.BASIC_VILLAGER_SPAWNER.get()));
        assertEquals(4, count(Blocks.f_50681_));
    }

    @Test
    void placesNothingWithoutTheAnchorBlock() throws Exception {
        // Restarts on an empty map with only VillageRecruits.class passed, the case the test name
        // describes as lacking the anchor block.
        server.stop();
        start(new HashMap<>(), VillageRecruits.class);
        assertNull(SkyHall.build(level, base));
        assertTrue(at(0, 0, 0).m_60795_() && at(0, 6, 0).m_60795_());
    }

    @Test
    void stampsTheConfiguredHall() {
        author("hall", 5, 3,
                0, 0, 0, Blocks.f_50222_.m_49966_(),
                2, 0, 1, Blocks.f_50016_.m_49966_(),
                3, 1, 1, anchor().m_49966_());
        set(VRConfig.COMMON.SKY_HALL_STRUCTURE, "hall");
        SkyHall.Built built = SkyHall.build(level, base);
        // Centring the 5 by 3 footprint puts its origin at base + (-2, 0, -1), so the anchor at
        // (3, 1, 1) lands at (1, 1, 0) and becomes the centre, while the air entry at (2, 0, 1)
        // lands on base.
        assertEquals(base.m_7918_(1, 1, 0), built.center);
        assertEquals(2, built.half);
        assertTrue(at(-2, 0, -1).m_60713_(Blocks.f_50222_) && at(1, 1, 0).m_60713_(anchor()));
        // Base holds the stamped air entry rather than the generated hall's anchor.
        assertTrue(at(0, 0, 0).m_60795_() && at(0, 6, 0).m_60795_());
    }

    @Test
    void fallsBackToTheGeneratedHall() {
        author("no anchor", 3, 3, 1, 0, 1, Blocks.f_50222_.m_49966_());
        String[] keys = {"not authored", "no anchor"};
        for (int i = 0; i < keys.length; i++) {
            set(VRConfig.COMMON.SKY_HALL_STRUCTURE, keys[i]);
            // Halls are 40 apart on x, well beyond the ±10 scanned around one, so the second
            // cannot touch the first.
            BlockPos at = base.m_7918_(40 * i, 0, 0);
            SkyHall.Built built = SkyHall.build(level, at);
            assertEquals(at, built.center);
            assertEquals(7, built.half);
            assertTrue(level.m_8055_(at).m_60713_(anchor()));
        }
    }
}
