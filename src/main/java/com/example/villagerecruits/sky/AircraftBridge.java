package com.example.villagerecruits.sky;

/** The aircraft that a hangar parks or assembles. */
public final class AircraftBridge {
    private AircraftBridge() {}

    /** Saves keep these by ordinal: add new kinds at the end. */
    public enum Craft { PLANE, AIRSHIP }
}
