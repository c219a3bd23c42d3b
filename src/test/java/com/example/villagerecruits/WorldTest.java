/*
 * Base for the world tests: each test starts a new server with this mod and RecruitsMod, and the
 * server is stopped after it. restart passes the tags written at stop to a new server, which reads
 * them back. set changes a config value and records a way to put it back after the stop. faction
 * and author fill the faction map and the structure clipboard. stopServer clears both of these and
 * the city plans, since onServerStopped leaves all three untouched.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.structures.cityplan.CityPlanManager;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.RecruitsMod;
import standin.StandInServer;

/** Each test runs on a new stand-in server with both mods, stopped after it with nothing left over. */
public abstract class WorldTest {
    protected StandInServer server;
    protected ServerLevel level;
    private final List<Runnable> restore = new ArrayList<>();

    @BeforeEach
    void startServer() throws Exception { start(new HashMap<>(), VillageRecruits.class, RecruitsMod.class); }

    @AfterEach
    void stopServer() {
        // The stop fires ServerStoppedEvent, which empties the sky, pad and hangar statics before
        // the rest is cleared here.
        server.stop();
        restore.forEach(Runnable::run);
        VillageFactionManager.getFactions().clear();
        CityPlanManager.PLANS.clear();
        WorkerStructureProvider.CLIPBOARD.clear();
    }

    protected void start(Map<String, CompoundTag> saved, Class<?>... mods) throws Exception {
        server = new StandInServer(saved, mods);
        level = server.overworld;
    }

    /** Saves, stops, and starts again on what was saved. */
    protected void restart() throws Exception { start(server.stop(), VillageRecruits.class, RecruitsMod.class); }

    /** Sets a config value for this test only. */
    protected <T> void set(ForgeConfigSpec.ConfigValue<T> value, T to) {
        // The old value is read before the change and put back in stopServer after the server has
        // stopped.
        T old = value.get();
        restore.add(() -> value.set(old));
        value.set(to);
    }

    protected static VillageFaction faction(BlockPos capital, BlockPos... districts) {
        VillageFaction f = new VillageFaction(capital);
        f.districts.addAll(List.of(districts));
        // The faction is keyed by its capital's centre key, the same key the rest of the code
        // looks factions up by.
        VillageFactionManager.getFactions().put(VillageFaction.centerKey(capital), f);
        return f;
    }

    /** Authors a structure under key: blocks given as x, y, z, state. */
    protected static void author(String key, int width, int depth, Object... blocks) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128405_("width", width);
        nbt.m_128405_("depth", depth);
        ListTag list = new ListTag();
        // Blocks are read four values at a time. For example, author("k", 3, 3, 0, 0, 0, s, 1, 0,
        // 1, t) gives two entries. A count that is not a multiple of four fails at a cast or an
        // index.
        for (int i = 0; i < blocks.length; i += 4) {
            CompoundTag b = new CompoundTag();
            b.m_128405_("x", (int) blocks[i]);
            b.m_128405_("y", (int) blocks[i + 1]);
            b.m_128405_("z", (int) blocks[i + 2]);
            // The state is written as {Name, Properties}, the form SkyIsletWorks.place and
            // SkyHallCheck read back.
            b.m_128365_("state", NbtUtils.m_129202_((BlockState) blocks[i + 3]));
            list.add(b);
        }
        nbt.m_128365_("blocks", list);
        WorkerStructureProvider.CLIPBOARD.put(key, nbt);
    }
}
