// Stand-in for the host (Minecraft): a block-state property whose values are an enum's constants.
package net.minecraft.world.level.block.state.properties;

public final class Property<T extends Enum<T>> {
    public final String name;
    public final Class<T> type;

    public Property(String name, Class<T> type) { this.name = name; this.type = type; }

    @Override public String toString() { return name; }
}
