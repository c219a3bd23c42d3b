// Stand-in for the host (Minecraft): the type of a registry, named by its key.
package net.minecraft.core;

public interface Registry<T> {}
