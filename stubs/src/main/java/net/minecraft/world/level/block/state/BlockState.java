// Stand-in for the host (Minecraft): a block with its property values, equal by both.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Each change builds a new state that is equal by value; Minecraft returns one shared instance per
 * combination and compares states by identity.
 */
public final class BlockState {
    private final Block block;
    public final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) { this.block = block; this.values = values; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_60713_(Block b) { return block == b; }
    public Block m_60734_() { return block; }

    public <T extends Enum<T>> BlockState m_61124_(Property<T> p, T v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException(block + " has no property " + p.name);
        Map<Property<?>, Object> next = new LinkedHashMap<>(values);
        next.put(p, v);
        return new BlockState(block, next);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + values.toString(); }
}
