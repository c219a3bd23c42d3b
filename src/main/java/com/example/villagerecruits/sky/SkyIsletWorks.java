package com.example.villagerecruits.sky;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.structures.production.ProductionSubtype;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The works on industry islands: which one an island gets, the room it needs, and stamping it. */
public final class SkyIsletWorks {
    private SkyIsletWorks() {}

    /** The same subtype for a centre and index every time, so a layout survives restarts. */
    public static ProductionSubtype pick(BlockPos center, int index) {
        ProductionSubtype[] all = ProductionSubtype.values();
        return all[RandomSource.m_216335_(VillageFaction.centerKey(center) * 31 + index).m_188503_(all.length)];
    }

    /** An island radius that holds the works authored for {@code sub}, and at least {@code fallback}. */
    public static int radiusFor(ProductionSubtype sub, int fallback) {
        CompoundTag nbt = sub == null ? null : WorkerStructureProvider.CLIPBOARD.get(sub.metaSubtype());
        if (nbt == null) return fallback;
        return Math.max(fallback, 1 + Math.max(nbt.m_128451_("width"), nbt.m_128451_("depth")) / 2);
    }

    /** Stamps the works authored for {@code sub} centred on {@code pos}; false where none is authored. */
    public static boolean place(ServerLevel level, BlockPos pos, ProductionSubtype sub) {
        CompoundTag nbt = sub == null ? null : WorkerStructureProvider.CLIPBOARD.get(sub.metaSubtype());
        if (nbt == null) return false;
        int ox = pos.m_123341_() - nbt.m_128451_("width") / 2, oz = pos.m_123343_() - nbt.m_128451_("depth") / 2;
        ListTag blocks = nbt.m_128437_("blocks", 10);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            BlockState st = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), b.m_128469_("state"));
            // Air entries are skipped, as the hangar's are, so stamping never clears the island.
            if (st.m_60795_()) continue;
            p.m_122178_(ox + b.m_128451_("x"), pos.m_123342_() + b.m_128451_("y"), oz + b.m_128451_("z"));
            if (!level.m_151570_(p)) level.m_7731_(p, st, 3);
        }
        return true;
    }
}
