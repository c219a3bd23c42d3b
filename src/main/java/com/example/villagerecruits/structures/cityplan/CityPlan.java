package com.example.villagerecruits.structures.cityplan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** A centre's plan: the plots laid out around it. */
public final class CityPlan {
    public final BlockPos center;
    public final List<Plot> plots = new ArrayList<>();

    public CityPlan(BlockPos center) { this.center = center; }
}
