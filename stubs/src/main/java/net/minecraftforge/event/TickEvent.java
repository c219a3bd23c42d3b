// Stand-in for the host (Forge): tick events.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;

public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    public TickEvent(Phase phase) { this.phase = phase; }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        /**
         * No logical side here, unlike Forge.
         */
        public LevelTickEvent(Phase phase, Level level) { super(phase); this.level = level; }
    }
}
