// Stand-in for Minecraft 1.16.5 (not the real game): a zombie (a plain mob).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class ZombieEntity extends MobEntity {
    public ZombieEntity(World world) {
        super(EntityType.ZOMBIE, world, 20f);
    }
}
