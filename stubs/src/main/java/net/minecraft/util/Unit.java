// Stand-in for the host (Minecraft): the one value of a ticket that needs none.
package net.minecraft.util;

public enum Unit { INSTANCE }
