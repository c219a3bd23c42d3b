// Stand-in for the host (Minecraft): a bed, two blocks facing from foot to head.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> f_54117_ = new Property<>("facing", Direction.class);
    public static final Property<BedPart> f_49440_ = new Property<>("part", BedPart.class);

    public BedBlock(BlockBehaviour.Properties props) { super(props, f_54117_, f_49440_); }
}
