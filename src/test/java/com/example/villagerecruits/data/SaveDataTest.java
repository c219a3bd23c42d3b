/*
 * Checks what the saved stores bring back. Sky data returns after a restart: hangar counts,
 * assembly timers and kinds, islets with and without a subtype, and cleared ramps. A landing pad
 * marked dirty from a level other than the overworld still returns, and city plans return plot by
 * plot. Pads and plans left in the statics from an earlier world are dropped by loading. A
 * hand-built sky tag with arrays of unequal length and bad values loads only the entries it can
 * read.
 */
package com.example.villagerecruits.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerecruits.VillageRecruits;
import com.example.villagerecruits.WorldTest;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.sky.AircraftBridge.Craft;
import com.example.villagerecruits.sky.LandingPads;
import com.example.villagerecruits.sky.SkyBridges;
import com.example.villagerecruits.sky.SkyHangar;
import com.example.villagerecruits.sky.SkyRetrofit;
import com.example.villagerecruits.sky.SkyVillages;
import com.example.villagerecruits.structures.cityplan.CityPlan;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.cityplan.Plot;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.junit.jupiter.api.Test;

import standin.RecruitsMod;

class SaveDataTest extends WorldTest {
    /**
     * Both centres use negative coordinates in different chunk columns. a lies in chunk (-3, 1),
     * so ka is (-3 << 32) | 1. b lies in chunk (6, -19), so the low 32 bits of kb hold -19 masked
     * to an unsigned int.
     */
    private final BlockPos a = new BlockPos(-40, 90, 17), b = new BlockPos(100, 90, -300);
    private final long ka = VillageFaction.centerKey(a), kb = VillageFaction.centerKey(b);

    @Test
    void skyDataComesBackAfterRestart() throws Exception {
        SkyVillages.markSky(level, a);
        SkyHangar.PARKED.put(ka, new EnumMap<>(Map.of(Craft.PLANE, 2, Craft.AIRSHIP, 1)));
        SkyHangar.ASSEMBLING.put(ka, 500L);
        SkyHangar.ASSEMBLING_KIND.put(ka, Craft.AIRSHIP);
        // This timer for kb has no kind, and the assertions expect it back on its own, with
        // ASSEMBLING_KIND holding only ka.
        SkyHangar.ASSEMBLING.put(kb, 900L);
        BlockPos i1 = new BlockPos(-10, 90, 17), i2 = new BlockPos(-40, 90, -13);
        SkyBridges.ISLETS.put(ka, new ArrayList<>(List.of(
                new SkyBridges.Islet(i1, null), new SkyBridges.Islet(i2, "tank_factory"))));
        // An empty islet list must still count as laid out after the restart, as the laidOut(b)
        // assertion checks.
        SkyBridges.ISLETS.put(kb, new ArrayList<>());
        // kb is not a sky centre here, yet its cleared-ramps mark must still return.
        SkyRetrofit.RAMPS_CLEARED.add(kb);
        restart();

        assertEquals(Set.of(ka), SkyVillages.SKY_CENTERS);
        assertEquals(Map.of(ka, Map.of(Craft.PLANE, 2, Craft.AIRSHIP, 1)), SkyHangar.PARKED);
        assertEquals(Map.of(ka, 500L, kb, 900L), SkyHangar.ASSEMBLING);
        assertEquals(Map.of(ka, Craft.AIRSHIP), SkyHangar.ASSEMBLING_KIND);
        List<SkyBridges.Islet> islets = SkyBridges.isletsOf(a);
        assertEquals(List.of(i1, i2), List.of(islets.get(0).pos, islets.get(1).pos));
        assertNull(islets.get(0).subtype);
        assertEquals("tank_factory", islets.get(1).subtype);
        assertTrue(SkyBridges.laidOut(b) && SkyBridges.isletsOf(b).isEmpty());
        assertEquals(Set.of(kb), SkyRetrofit.RAMPS_CLEARED);
    }

    @Test
    void landingPadsFromAnyLevelComeBackAndLoadingDropsOldOnes() throws Exception {
        // This second level has its own empty storage. The pad must still come back although only
        // this level was marked dirty.
        ServerLevel other = new ServerLevel(server.server, new DimensionDataStorage(new HashMap<>()));
        LandingPads.PADS.add(b);
        LandingPadSaveData.markDirty(other);
        Map<String, CompoundTag> saved = server.stop();
        // The stop has already emptied PADS, so this entry exists only in the static. The load at
        // start must drop it for the set to equal {b}.
        LandingPads.PADS.add(a);   // left from a world loaded before
        start(saved, VillageRecruits.class, RecruitsMod.class);
        assertEquals(Set.of(b), LandingPads.PADS);
    }

    @Test
    void cityPlansComeBack() throws Exception {
        CityPlan plan = new CityPlan(a);
        plan.plots.add(new Plot(new BlockPos(-30, 90, 20), 7, 5, true));
        plan.plots.add(new Plot(new BlockPos(-52, 91, 9), 3, 9, false));
        CityPlanManager.PLANS.put(ka, plan);
        // Without this, the plan would not be written at stop, and nothing would come back.
        CityPlanManager.setDirty(level);
        Map<String, CompoundTag> saved = server.stop();
        // onServerStopped does not clear PLANS, so this entry lasts until the new start. The clear
        // in CityPlanManager.load removes it.
        CityPlanManager.PLANS.put(kb, new CityPlan(b));   // left from a world loaded before
        start(saved, VillageRecruits.class, RecruitsMod.class);

        assertEquals(Set.of(ka), CityPlanManager.PLANS.keySet());
        CityPlan back = CityPlanManager.PLANS.get(ka);
        assertEquals(a, back.center);
        assertEquals(2, back.plots.size());
        for (int i = 0; i < 2; i++) {
            Plot p = plan.plots.get(i), q = back.plots.get(i);
            // All four plot fields are compared, so a swapped width and depth would fail here.
            assertEquals(List.of(p.anchor, p.width, p.depth, p.built), List.of(q.anchor, q.width, q.depth, q.built));
        }
    }

    @Test
    void skyLoadDropsWhatItCannotRead() throws Exception {
        CompoundTag tag = new CompoundTag();
        // counts of 0 or less, and craft ordinals out of range, are dropped; the shortest array governs
        tag.m_128388_("HangarCenters", new long[] {1, 2, 3, 4, 5, 6});
        tag.m_128385_("HangarCraft", new int[] {0, 1, 2, -1, 1});
        tag.m_128385_("HangarCount", new int[] {3, 0, 1, 1, -2, 4});
        // a timer is kept without a kind where its kind is -1, out of range or missing
        tag.m_128388_("AsmCenters", new long[] {1, 2, 3, 4, 5});
        // Centres and times pair up for four timers, 1 to 4. Their kinds are 1 (AIRSHIP), -1, 7
        // and missing, so only centre 1 keeps a kind.
        tag.m_128388_("AsmDoneAt", new long[] {10, 20, 30, 40});
        tag.m_128385_("AsmCraft", new int[] {1, -1, 7});
        // a missing subtype is none
        tag.m_128388_("IsletOf", new long[] {9, 9});
        // IsletOf has two entries, so only a and b become islets of key 9, and the trailing 0 is
        // unused. The one subtype goes to a, leaving b without one.
        tag.m_128388_("IsletPos", new long[] {a.m_121878_(), b.m_121878_(), 0});
        ListTag subs = new ListTag();
        subs.add(StringTag.m_129297_("tank_factory"));
        tag.m_128365_("IsletSubtype", subs);
        // The hand-built tag is handed to a new server under the sky store's name, as if it had
        // been saved.
        server.stop();
        start(new HashMap<>(Map.of(SkySaveData.DATA_NAME, tag)), VillageRecruits.class, RecruitsMod.class);

        // This matches the hangar trace above: one centre with three planes.
        assertEquals(Map.of(1L, Map.of(Craft.PLANE, 3)), SkyHangar.PARKED);
        assertEquals(Map.of(1L, 10L, 2L, 20L, 3L, 30L, 4L, 40L), SkyHangar.ASSEMBLING);
        assertEquals(Map.of(1L, Craft.AIRSHIP), SkyHangar.ASSEMBLING_KIND);
        // Both islets sit under key 9 because IsletOf repeats it.
        List<SkyBridges.Islet> islets = SkyBridges.ISLETS.get(9L);
        assertEquals(2, islets.size());
        assertEquals("tank_factory", islets.get(0).subtype);
        assertEquals(b, islets.get(1).pos);
        assertNull(islets.get(1).subtype);
    }
}
