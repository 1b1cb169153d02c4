// Stand-in for Minecraft 1.16.5 (not the real game): an iron golem (full knockback resistance).
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;

public class IronGolemEntity extends MobEntity {
    public IronGolemEntity(World world) {
        super(EntityType.IRON_GOLEM, world, 100f);
        setBaseValue(Attributes.field_233820_c_, 1.0);
        setBaseValue(Attributes.field_233823_f_, 15.0);
    }
}
