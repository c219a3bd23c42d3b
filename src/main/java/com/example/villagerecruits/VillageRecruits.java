/*
 * Sets the mod up and drives its sky villages from server events. The constructor registers the
 * COMMON config, the block register and this object on the Forge event bus. When the overworld
 * loads, the sky, landing-pad and city-plan stores are read into shared statics. At the end of
 * each overworld tick, every centre of every faction goes to SkyRetrofit. When the server stops,
 * the static sky, pad and hangar records are emptied so the next world starts without them.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.LandingPadSaveData;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.sky.LandingPads;
import com.example.villagerecruits.sky.SkyBridges;
import com.example.villagerecruits.sky.SkyHangar;
import com.example.villagerecruits.sky.SkyRetrofit;
import com.example.villagerecruits.sky.SkyRoadBounds;
import com.example.villagerecruits.sky.SkyVillages;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The mod's start: config, blocks, and the server events that load, tick and wipe the sky villages. */
@Mod(VillageRecruits.MODID)
public final class VillageRecruits {
    public static final String MODID = "villagerecruits";

    public VillageRecruits() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.COMMON_SPEC);
        // The block register goes on the mod bus, where registry events fire. The Forge bus is
        // used only for game events.
        ModBlocks.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        // Without this, none of the @SubscribeEvent methods below receives an event.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        // Only the overworld: the loads clear shared statics, so another level's would wipe them.
        if (!(event.getLevel() instanceof ServerLevel level) || level != level.m_7654_().m_129783_()) return;
        // Reading the stores here means the statics hold this world's records before the first
        // tick uses them.
        SkySaveData.ensureLoaded(level);
        LandingPadSaveData.ensureLoaded(level);
        // CityPlanManager.get goes through load when a saved tag exists, and load clears PLANS
        // before refilling it.
        CityPlanManager.ensureLoaded(level);
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Tick events fire in both START and END phases, so the phase test keeps retrofit to one
        // run per tick. The overworld test stops other dimensions from ticking the same centres
        // again.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || level != level.m_7654_().m_129783_()) return;
        for (VillageFaction f : VillageFactionManager.getFactions().values()) {
            // Each faction yields its capital first, then its districts, so every centre is ticked
            // once per faction that lists it.
            for (BlockPos c : VillageFactionManager.getAllCentersOfFaction(f)) SkyRetrofit.tick(level, c);
        }
    }

    /** This world's records must not carry over into the next one loaded. */
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // City plans are not cleared here, because CityPlanManager.load clears them when the next
        // world loads.
        SkyVillages.reset();
        SkyBridges.reset();
        SkyRetrofit.reset();
        SkyRoadBounds.reset();
        // The pad set and the three hangar maps have no reset method, so they are cleared
        // directly.
        LandingPads.PADS.clear();
        SkyHangar.PARKED.clear();
        SkyHangar.ASSEMBLING.clear();
        SkyHangar.ASSEMBLING_KIND.clear();
    }
}
