package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;

/**
 * BONE_CRACKING enchantment (hammer only).
 *
 * Level I:   Slowness 2s (40 ticks)
 * Level II:  Slowness 4s (80 ticks)
 * Level III: Weakness 5s + Slowness 5s (100 ticks)
 * Level IV:  Weakness 5s + Slowness II 5s (100 ticks)
 */
public class BoneCrackingEnchantment extends HammerEnchantment {

    public BoneCrackingEnchantment() {
        super(Enchantment.Rarity.RARE);
    }

    @Override public int func_77325_b()                  { return 4; }
    /**
     * Worked values for level = 1..4: 6, 15, 24, 33. The next method adds 20, giving 26, 35, 44, 53.
     */
    @Override public int func_77321_a(int level)         { return 6 + (level - 1) * 9; }
    @Override public int func_223551_b(int level)        { return func_77321_a(level) + 20; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        // These three exclusions mirror the BONE_CRACKING checks in those classes, so keep both
        // sides in step. Anything unlisted falls through to the inherited check.
        if (other == ModEnchantments.SHATTERING.get())    return false;
        if (other == ModEnchantments.JUDGEMENT.get())     return false;
        if (other == ModEnchantments.LIGHTWEIGHT.get())   return false;
        if (other == Enchantments.field_185307_s)         return false;
        return super.func_77326_a(other);
    }

    /** Returns a multiplier derived from the target's knockback resistance. */
    public static float getKnockbackResistanceMultiplier(LivingEntity target) {
        double resistance = target.func_233637_b_(Attributes.field_233820_c_);
        // Unclamped: a resistance of 0.6 gives 1.0 + 0.3 = 1.3, and a resistance of 0 gives
        // exactly 1.0.
        float bonus = (float)(resistance * 0.5); // +50% of base resistance
        return 1.0f + bonus;
    }

    /**
     * Applies the effects for the given enchant level.
     */
    public static void applyEffects(LivingEntity target, int level) {
        // Durations are in ticks, at 20 per second. Any level outside 1–4 applies nothing.
        switch (level) {
            case 1 -> target.func_195064_c(new EffectInstance(Effects.field_76421_d, 40, 0, false, true));
            case 2 -> {
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 80, 0, false, true));
            }
            case 3 -> {
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 100, 0, false, true));
                target.func_195064_c(new EffectInstance(Effects.field_76437_t, 100, 0, false, true));
            }
            case 4 -> {
                // Only level IV raises the first effect's amplifier to 1. The second effect stays
                // at 0.
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 100, 1, false, true));
                target.func_195064_c(new EffectInstance(Effects.field_76437_t, 100, 0, false, true));
            }
        }
    }
}
