// Stand-in for the host (Minecraft): hands registry entries to readers; the stand-in's NbtUtils reads
// the blocks from ForgeRegistries.BLOCKS.
package net.minecraft.core;

public interface HolderGetter<T> {}
