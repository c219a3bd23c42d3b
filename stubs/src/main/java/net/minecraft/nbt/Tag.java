// Stand-in for the host (Minecraft): a named binary tag.
package net.minecraft.nbt;

public interface Tag {}
