/*
 * Defines a two-level hammer enchantment with the DIGGER type. Its level hooks return fixed
 * numbers per level, and its compatibility check rejects EXCAVATION and three vanilla enchantments
 * before the base class decides.
 */
package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentType;
import net.minecraft.enchantment.Enchantments;

/**
 * PROSPERITY enchantment (hammer only).
 * Max level 2, mutually exclusive with EXCAVATION.
 */
public class ProsperityEnchantment extends HammerEnchantment {

    public ProsperityEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentType.DIGGER);
    }

    @Override public int func_77325_b()                  { return 2; }
    /**
     * Any level other than 1 returns 33. func_223551_b therefore returns 74 for level 1 and 83 for
     * level 2.
     */
    @Override public int func_77321_a(int level)         { return level == 1 ? 24 : 33; }
    @Override public int func_223551_b(int level)        { return func_77321_a(level) + 50; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        // ExcavationEnchantment also rejects PROSPERITY, so the exclusion holds in whichever
        // direction the check runs.
        if (other == ModEnchantments.EXCAVATION.get())  return false;
        if (other == Enchantments.field_185296_A)       return false;
        if (other == Enchantments.field_185308_t)       return false;
        if (other == Enchantments.field_185304_p)       return false;
        return super.func_77326_a(other);
    }
}
