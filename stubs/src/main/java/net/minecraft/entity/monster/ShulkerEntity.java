// Stand-in for Minecraft 1.16.5 (not the real game): a shulker.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class ShulkerEntity extends MobEntity {
    public ShulkerEntity(World world) {
        super(EntityType.SHULKER, world, 30f);
    }
}
