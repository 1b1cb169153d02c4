/*
 * Defines a two-level hammer enchantment. Its static getSpeedBonus turns a level into a linear
 * bonus fraction for callers to apply. Its level hooks scale linearly, and its compatibility check
 * rejects three of this mod's enchantments and two vanilla ones before deferring to the base
 * class.
 */
package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;

/**
 * LIGHTWEIGHT enchantment (hammer only).
 * +10% speed per level (max +20% at II).
 * Cannot combine with SHATTERING, JUDGEMENT, BONE_CRACKING.
 */
public class LightweightEnchantment extends HammerEnchantment {

    public LightweightEnchantment() {
        super(Enchantment.Rarity.UNCOMMON);
    }

    @Override public int func_77325_b()                  { return 2; }
    /**
     * Levels 1 and 2 give 10 and 20. func_223551_b adds 30, giving 40 and 50.
     */
    @Override public int func_77321_a(int level)         { return 10 + (level - 1) * 10; }
    @Override public int func_223551_b(int level)        { return func_77321_a(level) + 30; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        if (other == ModEnchantments.SHATTERING.get())    return false;
        if (other == ModEnchantments.JUDGEMENT.get())     return false;
        if (other == ModEnchantments.BONE_CRACKING.get()) return false;
        if (other == Enchantments.field_185305_q)         return false;
        if (other == Enchantments.field_180313_o)         return false;
        return super.func_77326_a(other);
    }

    /** Returns the flat speed bonus. */
    public static float getSpeedBonus(int level) {
        // There is no clamp, so level 1 gives 0.1 and level 2 gives 0.2, while level 0 gives 0 and
        // a negative level gives a negative bonus.
        return level * 0.10f;
    }
}
