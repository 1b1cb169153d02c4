// Stand-in for Minecraft 1.16.5 (not the real game): the cause of damage.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    private final String type;
    private final Entity trueSource;

    public DamageSource(String type) { this(type, null); }

    public DamageSource(String type, Entity trueSource) {
        this.type = type;
        this.trueSource = trueSource;
    }

    /** Damage caused by a player. */
    public static DamageSource func_76365_a(PlayerEntity player) {
        return new DamageSource("player", player);
    }

    /** The entity truly responsible, or null. */
    public Entity func_76346_g() { return trueSource; }

    public String getType() { return type; }

    @Override public String toString() { return "DamageSource[" + type + ", " + trueSource + "]"; }
}
