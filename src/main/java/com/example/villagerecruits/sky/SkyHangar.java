package com.example.villagerecruits.sky;

import java.util.HashMap;
import java.util.Map;

/** The aircraft of each sky village's hangar. */
public final class SkyHangar {
    private SkyHangar() {}

    /** Centre key -> craft -> how many are parked. */
    public static final Map<Long, Map<AircraftBridge.Craft, Integer>> PARKED = new HashMap<>();
    /** Centre key -> game time the assembly under way is done. */
    public static final Map<Long, Long> ASSEMBLING = new HashMap<>();
    /** Centre key -> the craft being assembled. */
    public static final Map<Long, AircraftBridge.Craft> ASSEMBLING_KIND = new HashMap<>();
}
