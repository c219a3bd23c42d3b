// Stand-in for the host (Minecraft): a level's look-up of one registry.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {}
