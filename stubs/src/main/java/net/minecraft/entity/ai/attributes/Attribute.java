// Stand-in for Minecraft 1.16.5 (not the real game): an entity attribute (default value and range).
package net.minecraft.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getName() { return name; }
    public double getDefaultValue() { return defaultValue; }

    /** The value kept inside the attribute's range. */
    public double clamp(double value) { return Math.max(min, Math.min(max, value)); }

    @Override
    public String toString() { return name; }
}
