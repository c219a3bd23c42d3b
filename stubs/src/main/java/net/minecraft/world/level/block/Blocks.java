// Stand-in for the host (Minecraft): the vanilla blocks the mod uses, registered as minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these blocks exist here, and blocks like chest, lantern or oak fence are plain blocks
 * without the properties Minecraft gives them.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = plain("air");
    public static final Block f_50222_ = plain("stone_bricks");
    public static final Block f_50225_ = plain("chiseled_stone_bricks");
    public static final Block f_50681_ = plain("lantern");
    public static final Block f_50705_ = plain("oak_planks");
    public static final Block f_50132_ = plain("oak_fence");
    public static final Block f_152481_ = plain("dirt_path");
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50028_ = register("red_bed", new BedBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50087_ = plain("chest");
    public static final Block f_50440_ = plain("grass_block");
    public static final Block f_50493_ = plain("dirt");
    public static final Block f_50546_ = plain("coarse_dirt");

    private static Block plain(String id) { return register(id, new Block(BlockBehaviour.Properties.m_284310_())); }

    private static Block register(String id, Block b) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), b);
        return b;
    }
}
