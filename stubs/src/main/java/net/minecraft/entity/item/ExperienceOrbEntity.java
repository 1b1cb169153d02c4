// Stand-in for Minecraft 1.16.5 (not the real game): an experience orb.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ExperienceOrbEntity extends Entity {
    private final int value;

    public ExperienceOrbEntity(World world, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, world);
        setPosition(x, y, z);
        this.value = value;
    }

    public int getValue() { return value; }
}
