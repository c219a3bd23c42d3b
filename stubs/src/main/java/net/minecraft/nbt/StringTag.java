// Stand-in for the host (Minecraft): a string tag.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }
}
