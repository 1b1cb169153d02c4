// Stand-in for Minecraft 1.16.5 (not the real game): the attributes the mod reads or modifies.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    /** Knockback resistance (0..1). */
    public static final Attribute field_233820_c_ = new Attribute("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** Attack damage. */
    public static final Attribute field_233823_f_ = new Attribute("generic.attack_damage", 2.0, 0.0, 2048.0);
    /** Attack speed. */
    public static final Attribute field_233825_h_ = new Attribute("generic.attack_speed", 4.0, 0.0, 1024.0);
}
