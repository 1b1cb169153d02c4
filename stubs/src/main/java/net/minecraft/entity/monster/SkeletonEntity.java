// Stand-in for Minecraft 1.16.5 (not the real game): a skeleton.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class SkeletonEntity extends AbstractSkeletonEntity {
    public SkeletonEntity(World world) {
        super(EntityType.SKELETON, world);
    }
}
