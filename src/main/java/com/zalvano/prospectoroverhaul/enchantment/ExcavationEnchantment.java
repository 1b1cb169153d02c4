/*
 * Defines a hammer-only enchantment with the DIGGER type. Its three level hooks return
 * level-scaled numbers, and its compatibility check rejects four specific enchantments before
 * deferring to the base class. HammerEnchantment decides which item stacks qualify.
 */
package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentType;
import net.minecraft.enchantment.Enchantments;

/**
 * EXCAVATION enchantment (hammer only).
 * Max level 3, mutually exclusive with PROSPERITY.
 */
public class ExcavationEnchantment extends HammerEnchantment {

    public ExcavationEnchantment() {
        super(Enchantment.Rarity.VERY_RARE, EnchantmentType.DIGGER);
    }

    @Override public int func_77325_b()                  { return 3; }
    /**
     * Rises by 15 per level, so levels 1, 2 and 3 give 5, 20 and 35. func_223551_b adds 20, giving
     * 25, 40 and 55.
     */
    @Override public int func_77321_a(int level)         { return 5 + (level - 1) * 15; }
    @Override public int func_223551_b(int level)        { return func_77321_a(level) + 20; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        if (other == ModEnchantments.PROSPERITY.get())     return false;
        // This rejects a second copy of this same enchantment here, before the base check is
        // reached.
        if (other == ModEnchantments.EXCAVATION.get())     return false;
        if (other == Enchantments.field_185305_q)          return false;
        if (other == Enchantments.field_185296_A)          return false;
        return super.func_77326_a(other);
    }
}
