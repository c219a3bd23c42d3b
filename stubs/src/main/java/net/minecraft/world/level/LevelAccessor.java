// Stand-in for the host (Minecraft): what events hand over as a level.
package net.minecraft.world.level;

public interface LevelAccessor {}
