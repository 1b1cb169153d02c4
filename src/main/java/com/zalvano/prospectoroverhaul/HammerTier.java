/*
 * Lists six hammer tiers, each with a level, durability, efficiency, attack damage and
 * enchantability, served through the IItemTier overrides. JEIPlugin uses the level as an array
 * index, so levels must stay 0 to 5 in declaration order.
 */
package com.zalvano.prospectoroverhaul;

import javax.annotation.Nonnull;

import net.minecraft.item.IItemTier;
import net.minecraft.item.crafting.Ingredient;

public enum HammerTier implements IItemTier {
    WOOD(0,       30,  2.0F,  6.0F, 15),
    STONE(1,      120, 4.0F,  7.0F, 5 ),
    IRON(2,       250, 6.0F,  8.0F, 14),
    REINFORCED_IRON(3, 500, 8.0F,  9.0F, 14),
    FOLDED_IRON(4,  750, 8.5F,  10.0F,14),
    CARBONIZED_IRON(5, 1500,9.0F,  11.0F,14);

    private final int level;
    private final int durability;
    private final float efficiency;
    private final float attackDamage;
    private final int enchantability;

    HammerTier(int level, int durability, float efficiency,
               float attackDamage, int enchantability) {
        this.level          = level;
        this.durability     = durability;
        this.efficiency     = efficiency;
        this.attackDamage   = attackDamage;
        this.enchantability = enchantability;
    }

    @Override public int func_200926_a() { return durability; }
    @Override public float func_200928_b() { return efficiency; }
    /**
     * HammerItem adds 2.0 to this value for its main-hand modifier.
     */
    @Override public float func_200929_c() { return attackDamage; }
    @Override public int func_200925_d() { return level; }
    @Override public int func_200927_e() { return enchantability; }
    @Override @Nonnull public Ingredient func_200924_f() { return Ingredient.field_193370_a; }
}
