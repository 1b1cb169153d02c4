// Stand-in for Minecraft 1.16.5 (not the real game): entity kinds with their size.
package net.minecraft.entity;

import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.monster.ShulkerEntity;
import net.minecraft.entity.monster.SkeletonEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.passive.IronGolemEntity;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Holds only an id and a size; the game's EntityType also has the factory that creates its
 * entities and its spawn category.
 */
public class EntityType<T extends Entity> {
    /** Lightning bolt. */
    public static final EntityType<LightningBoltEntity> field_200728_aG = new EntityType<>("lightning_bolt", 0f, 0f);

    // Kinds used by the host's own entities.
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25f, 0.25f);
    public static final EntityType<ExperienceOrbEntity> EXPERIENCE_ORB = new EntityType<>("experience_orb", 0.5f, 0.5f);
    public static final EntityType<PlayerEntity> PLAYER = new EntityType<>("player", 0.6f, 1.8f);
    public static final EntityType<ZombieEntity> ZOMBIE = new EntityType<>("zombie", 0.6f, 1.95f);
    public static final EntityType<SkeletonEntity> SKELETON = new EntityType<>("skeleton", 0.6f, 1.99f);
    public static final EntityType<ShulkerEntity> SHULKER = new EntityType<>("shulker", 1.0f, 1.0f);
    public static final EntityType<IronGolemEntity> IRON_GOLEM = new EntityType<>("iron_golem", 1.4f, 2.7f);

    private final String id;
    private final float width;
    private final float height;

    public EntityType(String id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public String getId() { return id; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @Override
    public String toString() { return "minecraft:" + id; }
}
