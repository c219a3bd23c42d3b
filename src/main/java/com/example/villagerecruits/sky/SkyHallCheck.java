package com.example.villagerecruits.sky;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Checks that an authored hall can found a faction. */
public final class SkyHallCheck {
    private SkyHallCheck() {}

    /** {@code fatal}: no block of the structure is the faction anchor. */
    public record Report(boolean fatal) {}

    public static Report inspect(CompoundTag nbt) {
        ListTag blocks = nbt.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            if ("recruits:recruit_block".equals(blocks.m_128728_(i).m_128469_("state").m_128461_("Name"))) {
                return new Report(false);
            }
        }
        return new Report(true);
    }
}
