// Stand-in for Minecraft 1.16.5 (not the real game): a living creature that is not a player.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    protected MobEntity(EntityType<?> type, World world, float maxHealth) {
        super(type, world, maxHealth);
    }
}
