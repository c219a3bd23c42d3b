// Stand-in for the host (Minecraft): a block and the properties its states carry.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Defaults here take each property's first enum constant; Minecraft blocks register their own
 * default state.
 */
public class Block extends BlockBehaviour {
    public final List<Property<?>> properties;
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties props, Property<?>... properties) {
        this.properties = List.of(properties);
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.type.getEnumConstants()[0]);
        defaultState = new BlockState(this, values);
    }

    public BlockState m_49966_() { return defaultState; }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
