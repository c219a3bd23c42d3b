/*
 * Stores the sky code's static tables in the given level's saved data and rebuilds them on load:
 * sky village centers, parked aircraft per center, assembly timers with their craft kind, islets
 * per owner village, and cleared ramps. Nested maps are flattened into parallel arrays that share
 * one index, and load reads them back only as far as the arrays line up. It skips entries whose
 * craft ordinal or count is out of range. load clears each table before refilling it, and the
 * object itself carries no fields.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.sky.AircraftBridge;
import com.example.villagerecruits.sky.SkyBridges;
import com.example.villagerecruits.sky.SkyHangar;
import com.example.villagerecruits.sky.SkyRetrofit;
import com.example.villagerecruits.sky.SkyVillages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists sky villages and parked aircraft counts across server restarts. */
public class SkySaveData extends SavedData {
	public static final String DATA_NAME = "village_sky";

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		// sky villages
		long[] sky = new long[SkyVillages.SKY_CENTERS.size()];
		int i = 0;
		for (long k : SkyVillages.SKY_CENTERS) sky[i++] = k;
		tag.m_128388_("SkyCenters", sky);

		// parked aircraft: flatten center -> (craft ordinal -> count)
		int total = 0;
		// One slot per (center, craft) pair. For example, center A with {X:2, Y:1} and center B
		// with {X:4} give total 3 and the rows (A,X,2), (A,Y,1), (B,X,4).
		for (Map<AircraftBridge.Craft, Integer> m : SkyHangar.PARKED.values()) total += m.size();
		long[] hc = new long[total];
		int[] hk = new int[total], hn = new int[total];
		int j = 0;
		for (Map.Entry<Long, Map<AircraftBridge.Craft, Integer>> e : SkyHangar.PARKED.entrySet())
			for (Map.Entry<AircraftBridge.Craft, Integer> ce : e.getValue().entrySet()) {
				// Craft is stored by ordinal, so changing the order of the Craft enum would remap
				// saved aircraft.
				hc[j] = e.getKey(); hk[j] = ce.getKey().ordinal(); hn[j] = ce.getValue(); j++;
			}
		tag.m_128388_("HangarCenters", hc);
		tag.m_128385_("HangarCraft", hk);
		tag.m_128385_("HangarCount", hn);

		// in-construction timers + kind, so progress (and the type) survives a restart
		long[] ak = new long[SkyHangar.ASSEMBLING.size()], ad = new long[SkyHangar.ASSEMBLING.size()];
		int[] akd = new int[SkyHangar.ASSEMBLING.size()];
		int k = 0;
		for (Map.Entry<Long, Long> e : SkyHangar.ASSEMBLING.entrySet()) {
			ak[k] = e.getKey(); ad[k] = e.getValue();
			// -1 marks a timer with no recorded kind, and load then restores the timer without a
			// kind.
			AircraftBridge.Craft cr = SkyHangar.ASSEMBLING_KIND.get(e.getKey()); akd[k] = (cr == null ? -1 : cr.ordinal());
			k++;
		}
		tag.m_128388_("AsmCenters", ak);
		tag.m_128388_("AsmDoneAt", ad);
		tag.m_128385_("AsmCraft", akd);

		// landable islets (flattened: owner village + pos + subtype)
		int ti = 0;
		for (List<SkyBridges.Islet> l : SkyBridges.ISLETS.values()) ti += l.size();
		long[] io = new long[ti], ip = new long[ti];
		ListTag isubs = new ListTag();
		// One slot per village key, including villages whose islet list is empty.
		long[] owners = new long[SkyBridges.ISLETS.size()];
		int ii = 0;
		int oi = 0;
		for (Map.Entry<Long, List<SkyBridges.Islet>> e : SkyBridges.ISLETS.entrySet()) {
			owners[oi++] = e.getKey();
			for (SkyBridges.Islet isl : e.getValue()) {
				// A skipped islet leaves ii behind the slot count, which the trim below accounts
				// for.
				if (isl == null || isl.pos == null) continue;
				io[ii] = e.getKey(); ip[ii] = isl.pos.m_121878_();
				// A null subtype is written as an empty string, and load turns an empty string
				// back into null.
				isubs.add(StringTag.m_129297_(isl.subtype == null ? "" : isl.subtype));
				ii++;
			}
		}
		tag.m_128388_("IsletOwners", owners); // keeps villages with no islet paired correctly
		// trimmed to the islets written, so skipped ones leave no zero slots behind
		tag.m_128388_("IsletOf", Arrays.copyOf(io, ii)); tag.m_128388_("IsletPos", Arrays.copyOf(ip, ii)); tag.m_128365_("IsletSubtype", isubs);

		// ramps already retrofit-cleared
		long[] rc = new long[SkyRetrofit.RAMPS_CLEARED.size()]; int ri = 0;
		for (long r : SkyRetrofit.RAMPS_CLEARED) rc[ri++] = r;
		tag.m_128388_("RampsCleared", rc);
		return tag;
	}

	public static SkySaveData load(CompoundTag tag) {
		SkySaveData d = new SkySaveData();
		SkyVillages.SKY_CENTERS.clear();
		for (long l : tag.m_128467_("SkyCenters")) SkyVillages.SKY_CENTERS.add(l);

		SkyHangar.PARKED.clear();
		long[] hc = tag.m_128467_("HangarCenters"); int[] hk = tag.m_128465_("HangarCraft"); int[] hn = tag.m_128465_("HangarCount");
		// Reading stops at the shortest of the three arrays, so mismatched lengths never index
		// past an end.
		int n = Math.min(hc.length, Math.min(hk.length, hn.length));
		AircraftBridge.Craft[] vals = AircraftBridge.Craft.values();
		for (int i = 0; i < n; i++) {
			// Zero or negative counts and ordinals outside Craft.values() are dropped rather than
			// stored.
			if (hn[i] <= 0 || hk[i] < 0 || hk[i] >= vals.length) continue;
			SkyHangar.PARKED.computeIfAbsent(hc[i], x -> new EnumMap<>(AircraftBridge.Craft.class)).put(vals[hk[i]], hn[i]);
		}
		SkyHangar.ASSEMBLING.clear(); SkyHangar.ASSEMBLING_KIND.clear();
		long[] ak = tag.m_128467_("AsmCenters"), ad = tag.m_128467_("AsmDoneAt"); int[] akd = tag.m_128465_("AsmCraft");
		// A timer needs both its center and its done-at value, while its kind is optional and only
		// set when the ordinal is in range.
		for (int i = 0; i < ak.length && i < ad.length; i++) {
			SkyHangar.ASSEMBLING.put(ak[i], ad[i]);
			if (i < akd.length && akd[i] >= 0 && akd[i] < vals.length) SkyHangar.ASSEMBLING_KIND.put(ak[i], vals[akd[i]]);
		}

		// islets: create a (possibly empty) entry per saved owner so islet-less villages stay paired
		SkyBridges.ISLETS.clear();
		for (long owner : tag.m_128467_("IsletOwners")) SkyBridges.ISLETS.computeIfAbsent(owner, x -> new ArrayList<>());
		long[] io = tag.m_128467_("IsletOf"), ip = tag.m_128467_("IsletPos");
		ListTag isubs = tag.m_128437_("IsletSubtype", 8);
		for (int i = 0; i < Math.min(io.length, ip.length); i++) {
			// Islets beyond the subtype list's size get an empty subtype, which becomes null.
			String st = i < isubs.size() ? isubs.m_128778_(i) : "";
			SkyBridges.ISLETS.computeIfAbsent(io[i], x -> new ArrayList<>())
					.add(new SkyBridges.Islet(BlockPos.m_122022_(ip[i]), st.isEmpty() ? null : st));
		}

		SkyRetrofit.RAMPS_CLEARED.clear();
		for (long r : tag.m_128467_("RampsCleared")) SkyRetrofit.RAMPS_CLEARED.add(r);
		return d;
	}

	public static SkySaveData get(ServerLevel level) {
		// Unlike the landing-pad data, this uses the passed level's own storage, so each level
		// keeps a separate record.
		return level.m_8895_().m_164861_(SkySaveData::load, SkySaveData::new, DATA_NAME);
	}

	public static void markDirty(ServerLevel level) {
		// Failures are ignored here as well, so a failed lookup leaves the data unmarked without
		// any error.
		try { get(level).m_77762_(); } catch (Throwable ignored) {}
	}

	/** Loads DATA_NAME now so it is registered on the given level's data storage. */
	public static void ensureLoaded(ServerLevel level) {
		try { get(level); } catch (Throwable ignored) {}
	}
}
