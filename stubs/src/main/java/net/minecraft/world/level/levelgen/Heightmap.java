// Stand-in for the host (Minecraft): the heightmaps a level keeps.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE }
}
