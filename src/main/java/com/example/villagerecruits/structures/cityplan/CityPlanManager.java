/*
 * Keeps every city plan in one static map keyed by centre key and persists it as SavedData in the
 * overworld's data storage. Saving writes each plan's packed centre and its plots. Loading clears
 * the map, rebuilds it from the tag and returns a fresh manager object, since the data lives in
 * the static rather than the instance. get finds the storage through the server's overworld, so
 * any level reaches the same record, and setDirty marks that record for the next save.
 */
package com.example.villagerecruits.structures.cityplan;

import com.example.villagerecruits.faction.VillageFaction;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The city plans by centre key, persisted in the overworld's storage. */
public class CityPlanManager extends SavedData {
    public static final String DATA_NAME = "village_city_plans";

    public static final Map<Long, CityPlan> PLANS = new HashMap<>();

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag plans = new ListTag();
        for (CityPlan plan : PLANS.values()) {
            CompoundTag pt = new CompoundTag();
            // Positions are packed into one long each, and load unpacks them with the matching
            // BlockPos call.
            pt.m_128356_("Center", plan.center.m_121878_());
            ListTag plots = new ListTag();
            for (Plot p : plan.plots) {
                CompoundTag t = new CompoundTag();
                t.m_128356_("Anchor", p.anchor.m_121878_());
                t.m_128405_("Width", p.width);
                t.m_128405_("Depth", p.depth);
                t.m_128379_("Built", p.built);
                plots.add(t);
            }
            pt.m_128365_("Plots", plots);
            plans.add(pt);
        }
        tag.m_128365_("Plans", plans);
        return tag;
    }

    /** Clears the plans before refilling them, so no plan of a world loaded before carries over. */
    public static CityPlanManager load(CompoundTag tag) {
        PLANS.clear();
        // 10 is the compound tag type. A missing or differently typed "Plans" entry reads as an
        // empty list, which leaves the map empty.
        ListTag plans = tag.m_128437_("Plans", 10);
        for (int i = 0; i < plans.size(); i++) {
            CompoundTag pt = plans.m_128728_(i);
            CityPlan plan = new CityPlan(BlockPos.m_122022_(pt.m_128454_("Center")));
            ListTag plots = pt.m_128437_("Plots", 10);
            for (int j = 0; j < plots.size(); j++) {
                CompoundTag t = plots.m_128728_(j);
                plan.plots.add(new Plot(BlockPos.m_122022_(t.m_128454_("Anchor")),
                        t.m_128451_("Width"), t.m_128451_("Depth"), t.m_128471_("Built")));
            }
            // The key is recomputed from the centre, so two saved plans whose centres share a
            // chunk column end as the one read last.
            PLANS.put(VillageFaction.centerKey(plan.center), plan);
        }
        return new CityPlanManager();
    }

    /**
     * The first call in a session reads the saved tag through load if one exists, or else makes an
     * empty manager. Later calls return that same instance.
     */
    public static CityPlanManager get(ServerLevel level) {
        // The overworld's storage, whichever level asks.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(CityPlanManager::load, CityPlanManager::new, DATA_NAME);
    }

    public static void setDirty(ServerLevel level) {
        // Any failure is swallowed, so a call made with no running server simply marks nothing.
        try { get(level).m_77762_(); } catch (Throwable ignored) {}
    }

    /** Loads DATA_NAME now so it is registered on the overworld's data storage. */
    public static void ensureLoaded(ServerLevel level) {
        try { get(level); } catch (Throwable ignored) {}
    }
}
