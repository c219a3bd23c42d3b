/*
 * Registers the mod's one block on a deferred register. The register is attached to the mod event
 * bus in VillageRecruits, and the block joins the game's block registry through that bus.
 */
package com.example.villagerecruits;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's blocks. */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Nothing in the register reaches the game until register is called with the mod event bus.
     * The block supplier runs at that point.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, VillageRecruits.MODID);

    /** Placed beside each sky hall. */
    public static final RegistryObject<Block> BASIC_VILLAGER_SPAWNER =
            BLOCKS.register("basic_villager_spawner", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
