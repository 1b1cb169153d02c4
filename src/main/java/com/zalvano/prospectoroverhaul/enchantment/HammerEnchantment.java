/*
 * Base class for the hammer enchantments. It fixes the equipment slot to the main hand, and
 * through both item checks it accepts only stacks whose item is a HammerItem. Subclasses choose
 * the rarity, and the EnchantmentType defaults to WEAPON when they pass none.
 */
package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.HammerItem;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentType;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;

/**
 * Convenience base class: restricts the enchantment to hammers in the main hand.
 */
public abstract class HammerEnchantment extends Enchantment {

    protected HammerEnchantment(Rarity rarity, EnchantmentType type) {
        super(rarity, type, new EquipmentSlotType[]{ EquipmentSlotType.MAINHAND });
    }

    protected HammerEnchantment(Rarity rarity) {
        this(rarity, EnchantmentType.WEAPON);
    }

    @Override
    public boolean func_92089_a(ItemStack stack) {
        // Both item checks test only the item class and ignore the EnchantmentType given to super,
        // so a DIGGER subclass still rejects non-hammer tools.
        return stack.func_77973_b() instanceof HammerItem;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.func_77973_b() instanceof HammerItem;
    }
}
