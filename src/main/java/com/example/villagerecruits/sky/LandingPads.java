package com.example.villagerecruits.sky;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** The landing pads of the world. */
public final class LandingPads {
    private LandingPads() {}

    /** Core block of each pad. */
    public static final Set<BlockPos> PADS = new HashSet<>();
}
