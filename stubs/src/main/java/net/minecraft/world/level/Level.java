// Stand-in for the host (Minecraft): a level.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {}
