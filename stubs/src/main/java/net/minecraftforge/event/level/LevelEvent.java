// Stand-in for the host (Forge): events of a level.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;

public class LevelEvent {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) { this.level = level; }

    public LevelAccessor getLevel() { return level; }

    /** A level was loaded. */
    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) { super(level); }
    }
}
