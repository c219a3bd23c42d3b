// Stand-in for the host (Forge): a mod's config values, each its default until set.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) { super(value); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) { super(value); }
    }

    public static class Builder {
        public Builder push(String path) { return this; }
        public Builder pop() { return this; }
        public Builder comment(String... comment) { return this; }
        public BooleanValue define(String key, boolean value) { return new BooleanValue(value); }
        public <T> ConfigValue<T> define(String key, T value) { return new ConfigValue<>(value); }
        /**
         * Key and bounds are ignored; Forge loads the value from the config file and corrects
         * out-of-range values.
         */
        public IntValue defineInRange(String key, int value, int min, int max) { return new IntValue(value); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }
}
