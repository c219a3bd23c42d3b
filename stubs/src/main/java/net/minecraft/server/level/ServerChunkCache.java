// Stand-in for the host (Minecraft): which chunks of a level are loaded.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    final Set<Long> loaded = new HashSet<>();

    /** Loads the chunks within radius of the ticket's chunk. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) loaded.add(ServerLevel.column(pos.f_45578_ + dx, pos.f_45579_ + dz));
    }
}
