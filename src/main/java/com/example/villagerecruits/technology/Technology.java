package com.example.villagerecruits.technology;

/** The technologies a faction researches, each up to its maximum level. */
public enum Technology {
    /** 1: flying, 2: armed flying. */
    AERONAUTICS(2),
    BASIC_FIREARMS(1),
    GUNS(1),
    MUSKETS(1),
    FIREARM_MACHINING(1),
    PRECISION_FIREARMS(1),
    ARMOR_PIERCING(1),
    RIFLING(1),
    MASTERY(1);

    public final int maxLevel;

    Technology(int maxLevel) { this.maxLevel = maxLevel; }
}
