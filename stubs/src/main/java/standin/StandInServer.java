// Stand-in for the host (a dedicated server): makes the server and its overworld, loads the spawn
// chunks, constructs the mods, loads the overworld, ticks it, saves its data and stops.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Unit;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(StandInServer.class);

    public final MinecraftServer server;
    public final ServerLevel overworld;

    /** Starts a server on the tags another saved (an empty map for a new world) with the given mods. */
    public StandInServer(Map<String, CompoundTag> saved, Class<?>... mods) throws ReflectiveOperationException {
        // a new game: nothing left from the last one's mods
        MinecraftForge.EVENT_BUS.clear();
        FMLJavaModLoadingContext.get().getModEventBus().clear();
        ForgeRegistries.BLOCKS.clearMods();
        server = new MinecraftServer(saved);
        overworld = server.m_129783_();
        overworld.m_7726_().m_8387_(TicketType.f_9442_, new ChunkPos(new BlockPos(0, 0, 0)), 11, Unit.INSTANCE);
        LOGGER.info("made the server and its overworld; spawn chunks loaded");
        for (Class<?> mod : mods) {
            LOGGER.info("loading mod {}", mod.getAnnotation(Mod.class).value());
            mod.getConstructor().newInstance();
        }
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        LOGGER.info("overworld loaded");
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, overworld));
        LOGGER.info("ran {} tick(s)", ticks);
    }

    /** Saves the overworld's data, stops, and returns the saved tags for a restart. */
    public Map<String, CompoundTag> stop() {
        Map<String, CompoundTag> saved = overworld.m_8895_().save();
        LOGGER.info("saved {}", saved.keySet());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        LOGGER.info("server stopped");
        return saved;
    }

    /** Arguments: the @Mod classes to load. */
    public static void main(String[] args) throws Exception {
        List<Class<?>> mods = new ArrayList<>();
        for (String name : args) mods.add(Class.forName(name));
        StandInServer s = new StandInServer(new HashMap<>(), mods.toArray(new Class<?>[0]));
        s.tick(20);
        s.stop();
    }
}
