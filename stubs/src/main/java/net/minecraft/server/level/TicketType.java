// Stand-in for the host (Minecraft): the kind of a chunk ticket.
package net.minecraft.server.level;

import net.minecraft.util.Unit;

public final class TicketType<T> {
    public static final TicketType<Unit> f_9442_ = new TicketType<>();
}
