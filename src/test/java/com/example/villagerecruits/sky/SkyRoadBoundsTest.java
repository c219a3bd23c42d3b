/*
 * Checks SkyRoadBounds.blocked. A position is blocked when it lies more than 12 below a sky centre
 * within 12 chunks of it, and the lowest such centre decides. Marking or clearing a centre takes
 * effect on the next call.
 */
package com.example.villagerecruits.sky;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.config.VRConfig;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SkyRoadBoundsTest extends WorldTest {
    private final BlockPos high = new BlockPos(8, 100, 8), low = new BlockPos(8 + 16 * 5, 60, 8);

    @Test
    void blocksWhatLiesMoreThan12BelowASkyVillageWithin12Chunks() {
        faction(high);
        SkyVillages.markSky(level, high);
        // x 200 is chunk 12, the same as high's chunk 0 plus 12; y 87 is 13 below 100, y 88 only
        // 12.
        assertTrue(SkyRoadBounds.blocked(level, new BlockPos(8 + 16 * 12, 87, 8)));
        assertFalse(SkyRoadBounds.blocked(level, new BlockPos(8 + 16 * 12, 88, 8)));
        // x and z of -184 are both chunk -12, about 17 chunks off in a straight line, yet still
        // blocked, so each axis is limited on its own.
        assertTrue(SkyRoadBounds.blocked(level, new BlockPos(-8 - 16 * 11, 87, -8 - 16 * 11)));
        assertFalse(SkyRoadBounds.blocked(level, new BlockPos(8 + 16 * 13, 0, 8)));
    }

    @Test
    void theLowestSurfaceGovernsAndANewOrClearedSkyCentreDropsTheCache() {
        faction(high, low);
        SkyVillages.markSky(level, high);
        BlockPos cached = new BlockPos(40, 80, 8);
        assertTrue(SkyRoadBounds.blocked(level, cached));
        // Marking low must drop the answer cached for (40, 80, 8): with low at 60, only y 47 and
        // below counts as more than 12 under, so y 80 is free.
        SkyVillages.markSky(level, low);
        assertFalse(SkyRoadBounds.blocked(level, cached));
        assertFalse(SkyRoadBounds.blocked(level, new BlockPos(-40, 50, 8)));
        assertTrue(SkyRoadBounds.blocked(level, new BlockPos(-40, 47, 8)));
        // Chunk 17 is 12 from low's chunk 5 but 17 from high's chunk 0, so only low covers it.
        BlockPos nearLowOnly = new BlockPos(8 + 16 * 17, 47, 8);
        assertTrue(SkyRoadBounds.blocked(level, nearLowOnly));
        SkyVillages.clearSky(level, low);
        assertFalse(SkyRoadBounds.blocked(level, nearLowOnly));
    }

    @Test
    void neverBlockedWithoutSkyVillagesOrWhenTheyDoNotBuild() {
        BlockPos deep = new BlockPos(8, -50, 8);
        faction(high);
        assertFalse(SkyRoadBounds.blocked(level, deep));
        SkyVillages.markSky(level, high);
        set(VRConfig.COMMON.SKY_VILLAGES_BUILD, false);
        assertFalse(SkyRoadBounds.blocked(level, deep));
    }
}
