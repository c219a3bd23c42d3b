// Stand-in for the host (Forge): the game's registries.
package net.minecraftforge.registries;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();

    static {
        // the game's own blocks are there before anything looks one up
        Blocks.f_50016_.getClass();
    }
}
