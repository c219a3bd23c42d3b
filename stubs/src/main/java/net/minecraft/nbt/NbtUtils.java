// Stand-in for the host (Minecraft): reads and writes block states as {Name, Properties}.
package net.minecraft.nbt;

import java.util.Locale;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {}

    /** The named block's default state with the properties it has set; air where the name is unknown. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(tag.m_128461_("Name")));
        if (b == null) return Blocks.f_50016_.m_49966_();
        BlockState st = b.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : b.properties) st = with(st, p, props.m_128461_(p.name));
        return st;
    }

    private static <T extends Enum<T>> BlockState with(BlockState st, Property<T> p, String name) {
        for (T v : p.type.getEnumConstants()) if (v.name().equalsIgnoreCase(name)) return st.m_61124_(p, v);
        return st;
    }

    public static CompoundTag m_129202_(BlockState st) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(st.m_60734_()).toString());
        CompoundTag props = new CompoundTag();
        st.values.forEach((p, v) -> props.m_128359_(p.name, ((Enum<?>) v).name().toLowerCase(Locale.ROOT)));
        // Properties is written here even when the state has none; Minecraft leaves the key out
        // then.
        tag.m_128365_("Properties", props);
        return tag;
    }
}
