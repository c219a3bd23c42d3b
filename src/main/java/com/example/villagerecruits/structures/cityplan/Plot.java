/*
 * A plot's anchor and footprint are fixed when it is made, and only its built flag can change.
 * CityPlanManager saves all four values.
 */
package com.example.villagerecruits.structures.cityplan;

import net.minecraft.core.BlockPos;

/** One building plot of a city plan. */
public final class Plot {
    public final BlockPos anchor;
    public final int width, depth;
    public boolean built;

    public Plot(BlockPos anchor, int width, int depth, boolean built) {
        this.anchor = anchor; this.width = width; this.depth = depth; this.built = built;
    }
}
