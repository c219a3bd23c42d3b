// Stand-in for the host (Minecraft): a stair with the direction it faces.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public static final Property<Direction> f_56841_ = new Property<>("facing", Direction.class);

    public StairBlock(BlockBehaviour.Properties props) { super(props, f_56841_); }
}
