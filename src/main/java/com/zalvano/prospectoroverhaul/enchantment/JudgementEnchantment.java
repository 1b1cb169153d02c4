package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * JUDGEMENT enchantment (hammer only).
 *
 * Deals hammerDamage × level multiplier to every living entity around the target
 * except the attacker.
 *
 * Under open sky a visual-only lightning bolt strikes the target; underground
 * only particles are shown.
 *
 * Cooldowns: I=20s, II=18s, III=15s
 * Areas:     I=1×1×1, II=1.5×1×1.5, III=1.5×1.5×1.5
 */
public class JudgementEnchantment extends HammerEnchantment {

    /**
     * Keyed by player UUID and shared across all worlds. A new trigger overwrites the previous
     * time.
     */
    private static final Map<UUID, Long> COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * All three tables are indexed directly by level, and index 0 is padding. A level above 3
     * throws.
     */
    private static final int[]   COOLDOWN_TICKS  = { 0, 400, 360, 300 };
    private static final double[][] AREAS        = { {0,0,0}, {1,1,1}, {1.5,1,1.5}, {1.5,1.5,1.5} };
    private static final float[] DAMAGE_MULT     = { 0f, 1.2f, 1.3f, 1.5f };

    public JudgementEnchantment() {
        super(Enchantment.Rarity.VERY_RARE);
    }

    @Override public int func_77325_b()                  { return 3; }
    /**
     * Levels outside 1–3 fall back to 30. The next method adds 15, giving 45, 60, 75.
     */
    @Override public int func_77321_a(int level) {
        return switch (level) {
            case 1    -> 30;
            case 2    -> 45;
            case 3    -> 60;
            default   -> 30;
        };
    }
    @Override public int func_223551_b(int level) { return func_77321_a(level) + 15; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        if (other == ModEnchantments.BONE_CRACKING.get())  return false;
        if (other == ModEnchantments.SHATTERING.get())     return false;
        if (other == ModEnchantments.LIGHTWEIGHT.get())    return false;
        if (other == Enchantments.field_185304_p)          return false;
        return super.func_77326_a(other);
    }

    public static boolean isOnCooldown(PlayerEntity player, int level) {
        long last = COOLDOWNS.getOrDefault(player.func_110124_au(), 0L);
        // With no entry, last is 0, so a player counts as ready once game time passes the
        // cooldown. Level II needs 360 ticks (18 s). Level 0 has no cooldown. A time from a save
        // whose clock ran further (elapsed below 0) does not count.
        long elapsed = player.field_70170_p.func_82737_E() - last;
        return elapsed >= 0 && elapsed < COOLDOWN_TICKS[level];
    }

    /**
     * Triggers Judgement: area damage plus lightning or particles.
     */
    public static void triggerJudgement(PlayerEntity attacker, LivingEntity target, int level, float hammerDamage) {
        World world = attacker.field_70170_p;
        // The client returns before anything is recorded, so only the server stores cooldowns.
        if (world.func_201670_d()) return;
        ServerWorld serverWorld = (ServerWorld) world;

        // This method never checks the cooldown itself, so callers must ask isOnCooldown first.
        // The start time is stored before any damage is dealt.
        COOLDOWNS.put(attacker.func_110124_au(), world.func_82737_E());

        Vector3d center = target.func_213303_ch();
        double[] area   = AREAS[level];
        // Example: 10 hammer damage at level II gives 13 to each entity hit.
        float damage    = hammerDamage * DAMAGE_MULT[level];

        // AoE damage
        List<LivingEntity> nearby = world.func_217357_a(
                LivingEntity.class,
                target.func_174813_aQ().func_72314_b(area[0], area[1], area[2])
        );

        for (LivingEntity entity : nearby) {
            // Only the attacker is skipped, by identity. The target itself is not excluded.
            if (entity == attacker) continue;
            entity.func_70097_a(DamageSource.func_76365_a(attacker), damage);
        }

        // Lightning and particles at target
        BlockPos pos = target.func_233580_cy_();
        // The area expansion doubles as the particle spread. Both branches emit the same particle
        // burst, and only open sky adds the bolt.
        boolean underground = !serverWorld.func_226660_f_(pos);

        if (underground) {
            serverWorld.func_195598_a(
                    ParticleTypes.field_218419_B,
                    center.field_72450_a, center.field_72448_b + 0.5, center.field_72449_c,
                    3, area[0], area[1], area[2], 0
            );
        } else {
            LightningBoltEntity bolt = new LightningBoltEntity(EntityType.field_200728_aG, world);
            bolt.func_233576_c_(Vector3d.func_237492_c_(pos));
            bolt.func_233623_a_(true); // visual only
            serverWorld.func_217376_c(bolt);
            serverWorld.func_195598_a(
                    ParticleTypes.field_218419_B,
                    center.field_72450_a, center.field_72448_b + 0.5, center.field_72449_c,
                    3, area[0], area[1], area[2], 0
            );
        }
    }
}
