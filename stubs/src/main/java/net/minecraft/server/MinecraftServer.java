// Stand-in for the host (Minecraft): a server with one level, the overworld.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final ServerLevel overworld;

    /** A server on the data last saved by another (its restart), or on an empty map (a new world). */
    public MinecraftServer(Map<String, CompoundTag> saved) {
        overworld = new ServerLevel(this, new DimensionDataStorage(saved));
    }

    public ServerLevel m_129783_() { return overworld; }
}
