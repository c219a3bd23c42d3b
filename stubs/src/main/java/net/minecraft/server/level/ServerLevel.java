// Stand-in for the host (Minecraft): a level whose blocks are kept in memory, air where nothing is set.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private static final int MIN_Y = -64, MAX_Y = 319;

    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final ServerChunkCache chunks = new ServerChunkCache();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** Column -> one above its highest non-air block. */
    private final Map<Long, Integer> surface = new HashMap<>();

    public ServerLevel(MinecraftServer server, DimensionDataStorage storage) { this.server = server; this.storage = storage; }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public ServerChunkCache m_7726_() { return chunks; }

    public BlockState m_8055_(BlockPos p) { return blocks.getOrDefault(p.m_121878_(), Blocks.f_50016_.m_49966_()); }

    /**
     * Flags are ignored here and true comes back even for an unchanged state; Minecraft then
     * returns false, and otherwise updates neighbours as the flags ask.
     */
    public boolean m_7731_(BlockPos p, BlockState st, int flags) {
        if (m_151570_(p)) return false;
        long col = column(p.m_123341_(), p.m_123343_());
        int top = m_6924_(Heightmap.Types.WORLD_SURFACE, p.m_123341_(), p.m_123343_());
        if (st.m_60795_()) {
            blocks.remove(p.m_121878_());
            if (p.m_123342_() + 1 == top) {
                int y = p.m_123342_() - 1;
                while (y >= MIN_Y && m_8055_(new BlockPos(p.m_123341_(), y, p.m_123343_())).m_60795_()) y--;
                surface.put(col, y + 1);
            }
        } else {
            blocks.put(p.m_121878_(), st);
            if (p.m_123342_() + 1 > top) surface.put(col, p.m_123342_() + 1);
        }
        return true;
    }

    public boolean m_7232_(int cx, int cz) { return chunks.loaded.contains(column(cx, cz)); }
    public boolean m_46749_(BlockPos p) { return !m_151570_(p) && m_7232_(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    /**
     * The type is ignored here, so every heightmap gives the WORLD_SURFACE answer; Minecraft keeps
     * one map per type.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) { return surface.getOrDefault(column(x, z), MIN_Y); }

    public int m_141937_() { return MIN_Y; }
    public boolean m_151570_(BlockPos p) { return p.m_123342_() < MIN_Y || p.m_123342_() > MAX_Y; }

    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) { return new HolderLookup<>() {}; }

    static long column(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }
}
