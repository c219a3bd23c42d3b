/*
 * Declares the COMMON config for sky villages: on/off switches, island and bridge sizes, island
 * counts and two structure keys, all in one "sky" section. A single builder is shared:
 * constructing Common defines every value on it, and only then is the spec built. Once the spec is
 * registered, each value returns what the loaded config file holds.
 */
package com.example.villagerecruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** The mod's COMMON config. */
public final class VRConfig {
    private VRConfig() {}

    /**
     * The builder is private and is used only by Common's constructor and the build call below.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * This must stay above COMMON_SPEC, because static fields initialise in order. A spec built
     * first would hold none of the values below.
     */
    public static final Common COMMON = new Common(BUILDER);
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    public static final class Common {
        public final ForgeConfigSpec.BooleanValue SKY_VILLAGES_BUILD;
        public final ForgeConfigSpec.BooleanValue SKY_CLEAR_OLD_RAMPS;
        public final ForgeConfigSpec.BooleanValue SKY_BRIDGES_ENABLED;
        public final ForgeConfigSpec.BooleanValue SKY_GROUND_NEEDS_AIRCRAFT;
        public final ForgeConfigSpec.BooleanValue SKY_GRANT_FIREARM_TECHS;
        public final ForgeConfigSpec.IntValue SKY_ISLAND_RADIUS;
        public final ForgeConfigSpec.IntValue SKY_ISLAND_DEPTH;
        public final ForgeConfigSpec.IntValue SKY_ISLET_RADIUS;
        public final ForgeConfigSpec.IntValue SKY_BRIDGE_GAP;
        public final ForgeConfigSpec.IntValue SKY_BRIDGE_WIDTH;
        public final ForgeConfigSpec.IntValue SKY_SATELLITE_ISLETS;
        public final ForgeConfigSpec.IntValue SKY_INDUSTRY_ISLANDS;
        public final ForgeConfigSpec.IntValue SKY_INDUSTRY_ISLAND_RADIUS;
        public final ForgeConfigSpec.IntValue SKY_GROUND_SETTLEMENTS_MAX;
        public final ForgeConfigSpec.ConfigValue<String> SKY_HALL_STRUCTURE;
        public final ForgeConfigSpec.ConfigValue<String> SKY_HANGAR_STRUCTURE;

        /**
         * push opens the "sky" section and pop closes it, so every value defined in between sits
         * under that section in the file.
         */
        Common(ForgeConfigSpec.Builder b) {
            b.push("sky");
            SKY_VILLAGES_BUILD = b.define("villagesBuild", true);
            SKY_CLEAR_OLD_RAMPS = b.define("clearOldRamps", true);
            SKY_BRIDGES_ENABLED = b.define("bridgesEnabled", true);
            SKY_GROUND_NEEDS_AIRCRAFT = b.define("groundNeedsAircraft", true);
            SKY_GRANT_FIREARM_TECHS = b.define("grantFirearmTechs", true);
            // Each range is checked when the file loads, so code reading islandRadius only ever
            // sees a value from 1 to 64.
            SKY_ISLAND_RADIUS = b.defineInRange("islandRadius", 20, 1, 64);
            SKY_ISLAND_DEPTH = b.defineInRange("islandDepth", 12, 1, 64);
            SKY_ISLET_RADIUS = b.defineInRange("isletRadius", 6, 1, 32);
            SKY_BRIDGE_GAP = b.defineInRange("bridgeGap", 4, 0, 32);
            // A half-width of w gives a deck 2w+1 wide: 0 gives 1 block and the maximum 8 gives
            // 17.
            SKY_BRIDGE_WIDTH = b.comment("Half-width: 1 gives a deck 3 wide").defineInRange("bridgeWidth", 1, 0, 8);
            SKY_SATELLITE_ISLETS = b.defineInRange("satelliteIslets", 4, 0, 8);
            SKY_INDUSTRY_ISLANDS = b.defineInRange("industryIslands", 2, 0, 8);
            SKY_INDUSTRY_ISLAND_RADIUS = b.defineInRange("industryIslandRadius", 10, 1, 32);
            // The lower bound -1 is the only negative value the range admits. 0 is also allowed.
            SKY_GROUND_SETTLEMENTS_MAX = b.comment("Negative: no limit")
                    .defineInRange("groundSettlementsMax", 2, -1, Integer.MAX_VALUE);
            SKY_HALL_STRUCTURE = b.comment("Empty: the generated hall").define("hallStructure", "");
            SKY_HANGAR_STRUCTURE = b.comment("Empty: no hangar").define("hangarStructure", "");
            b.pop();
        }
    }
}
