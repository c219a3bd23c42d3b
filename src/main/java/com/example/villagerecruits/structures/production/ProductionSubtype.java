package com.example.villagerecruits.structures.production;

/** What an industry island makes. */
public enum ProductionSubtype {
    TANK_FACTORY("tank_factory");

    private final String id;

    ProductionSubtype(String id) { this.id = id; }

    /** The id that islets record and the save keeps. */
    public String metaSubtype() { return id; }
}
