// Stand-in for Minecraft 1.16.5 (not the real game): skeleton-like mobs.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public abstract class AbstractSkeletonEntity extends MobEntity {
    protected AbstractSkeletonEntity(EntityType<? extends AbstractSkeletonEntity> type, World world) {
        super(type, world, 20f);
    }
}
