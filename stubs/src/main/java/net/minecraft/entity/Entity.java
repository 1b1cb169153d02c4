// Stand-in for Minecraft 1.16.5 (not the real game): anything that exists in a world with a position.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Keeps the world, position, rotation, sneaking and removed flags in plain fields, and derives the
 * look vector, eye position and bounding box from them and the type's size.
 */
public abstract class Entity {
    /** Its world. */
    public World field_70170_p;
    /** Ticks it has existed. */
    public int field_70173_aa;

    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    /** Rotation in degrees (yaw 0 looks to +z, pitch positive looks down). */
    public float rotationYaw, rotationPitch;
    private boolean sneaking;
    private boolean removed;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
    }

    public EntityType<?> getType() { return type; }

    public UUID func_110124_au() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // --- position ---

    public double func_226277_ct_() { return x; }
    public double func_226278_cu_() { return y; }
    public double func_226281_cx_() { return z; }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves to a position. */
    public void func_233576_c_(Vector3d pos) {
        setPosition(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
    }

    public Vector3d func_213303_ch() { return new Vector3d(x, y, z); }

    public BlockPos func_233580_cy_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double func_70092_e(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- looking ---

    public void setRotation(float yaw, float pitch) {
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }

    /** Turns to look along a direction. */
    public void setLookVector(double dx, double dy, double dz) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len == 0) return;
        rotationPitch = (float) Math.toDegrees(-Math.asin(dy / len));
        rotationYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    /** Unit look vector from yaw and pitch. */
    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(rotationYaw);
        double pitch = Math.toRadians(rotationPitch);
        double cosPitch = Math.cos(pitch);
        return new Vector3d(-Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public double getEyeHeight() { return type.getHeight() * 0.85; }

    /**
     * The partialTicks argument is ignored in this stub, which gives the current eye position; the
     * game blends the previous and current positions by it.
     */
    public Vector3d func_174824_e(float partialTicks) {
        return new Vector3d(x, y + getEyeHeight(), z);
    }

    public AxisAlignedBB func_174813_aQ() {
        double hw = type.getWidth() / 2.0;
        return new AxisAlignedBB(x - hw, y, z - hw, x + hw, y + type.getHeight(), z + hw);
    }

    // --- state ---

    public boolean func_225608_bj_() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public MinecraftServer func_184102_h() {
        return field_70170_p == null ? null : field_70170_p.func_73046_m();
    }

    /** Attack from a source; a plain entity takes no damage. */
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public void tick() { field_70173_aa++; }

    /** Removes it from its world. */
    public void remove() {
        removed = true;
        if (field_70170_p != null) field_70170_p.removeEntity(this);
    }

    public boolean isRemoved() { return removed; }
}
