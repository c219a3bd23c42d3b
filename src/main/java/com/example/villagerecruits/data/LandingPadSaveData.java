/*
 * Keeps the static LandingPads.PADS set in saved data so the pads survive a restart, while this
 * object holds no fields of its own. The override packs each pad's BlockPos into a long array
 * under Pads, and load clears PADS and refills it from that array. get always goes through
 * level.m_7654_().m_129783_() before reaching its storage, so whichever level is passed, the same
 * record is used.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.sky.LandingPads;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists the landing-pad core blocks. */
public class LandingPadSaveData extends SavedData {
	public static final String DATA_NAME = "village_landing_pads";

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		long[] p = new long[LandingPads.PADS.size()];
		int i = 0;
		for (BlockPos b : LandingPads.PADS) p[i++] = b.m_121878_();
		tag.m_128388_("Pads", p);
		return tag;
	}

	public static LandingPadSaveData load(CompoundTag tag) {
		LandingPadSaveData d = new LandingPadSaveData();
		// Clearing first means pads left over from a previously loaded world do not mix with the
		// saved ones.
		LandingPads.PADS.clear();
		for (long l : tag.m_128467_("Pads")) LandingPads.PADS.add(BlockPos.m_122022_(l));
		return d;
	}

	public static LandingPadSaveData get(ServerLevel level) {
		return level.m_7654_().m_129783_().m_8895_()
				.m_164861_(LandingPadSaveData::load, LandingPadSaveData::new, DATA_NAME);
	}

	public static void markDirty(ServerLevel level) {
		// Any Throwable from the lookup is ignored, so callers get no signal when the data could
		// not be reached.
		try { get(level).m_77762_(); } catch (Throwable ignored) {}
	}

	/** Loads DATA_NAME now so it is registered on the overworld's data storage. */
	public static void ensureLoaded(ServerLevel level) {
		try { get(level); } catch (Throwable ignored) {}
	}
}
