package com.example.villagerecruits.sky;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Raises floating islands. */
public final class SkyIsland {
    private SkyIsland() {}

    private static final BlockState TOP = Blocks.f_50440_.m_49966_();
    private static final BlockState FILL = Blocks.f_50493_.m_49966_();

    /**
     * An island with its top at {@code center}'s height: grass over dirt in every column within
     * {@code radius}, {@code depth} blocks deep at the middle and tapering to 1 at the rim.
     */
    public static void raise(ServerLevel level, BlockPos center, int radius, int depth) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > radius) continue;
                int deep = Math.max(1, (int) Math.round(depth * (1 - d / radius)));
                for (int i = 0; i < deep; i++) {
                    p.m_122178_(center.m_123341_() + dx, center.m_123342_() - i, center.m_123343_() + dz);
                    level.m_7731_(p, i == 0 ? TOP : FILL, 3);
                }
            }
        }
    }
}
