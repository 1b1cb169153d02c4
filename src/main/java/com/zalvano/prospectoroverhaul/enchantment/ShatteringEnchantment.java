package com.zalvano.prospectoroverhaul.enchantment;

import com.zalvano.prospectoroverhaul.ModEnchantments;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.monster.AbstractSkeletonEntity;
import net.minecraft.entity.monster.ShulkerEntity;
import net.minecraft.entity.passive.IronGolemEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;

/**
 * SHATTERING enchantment (hammer only).
 * Max level 1. Hard targets are Iron Golems, Skeletons and Shulkers.
 * Cannot combine with JUDGEMENT, LIGHTWEIGHT, BONE_CRACKING.
 */
public class ShatteringEnchantment extends HammerEnchantment {

    /**
     * There are four slots, so the filled count is always 0–4 and always indexes the five-entry
     * table below.
     */
    private static final EquipmentSlotType[] ARMOR_SLOTS = {
            EquipmentSlotType.HEAD, EquipmentSlotType.CHEST,
            EquipmentSlotType.LEGS, EquipmentSlotType.FEET
    };

    /** Armor count (0-4) → damage multiplier. */
    private static final float[] ARMOR_BONUS = { 1.0f, 1.10f, 1.18f, 1.24f, 1.30f };

    public ShatteringEnchantment() {
        super(Enchantment.Rarity.UNCOMMON);
    }

    @Override public int func_77325_b()              { return 1; }
    /**
     * The level is ignored: this always returns 20, and the next method always returns 50.
     */
    @Override public int func_77321_a(int level)     { return 20; }
    @Override public int func_223551_b(int level)    { return func_77321_a(level) + 30; }

    @Override
    protected boolean func_77326_a(Enchantment other) {
        // Keep in step with the SHATTERING checks in JUDGEMENT, LIGHTWEIGHT and BONE_CRACKING.
        if (other == ModEnchantments.JUDGEMENT.get())     return false;
        if (other == ModEnchantments.LIGHTWEIGHT.get())   return false;
        if (other == ModEnchantments.BONE_CRACKING.get()) return false;
        return super.func_77326_a(other);
    }

    /** True if this entity type can be shattered. */
    public static boolean isHardTarget(LivingEntity target) {
        // instanceof also matches subclasses, so every type extending AbstractSkeletonEntity
        // counts.
        return target instanceof IronGolemEntity
            || target instanceof ShulkerEntity
            || target instanceof AbstractSkeletonEntity;
    }

    /** Returns the damage bonus multiplier based on how many armor slots are filled. */
    public static float getArmorBonus(LivingEntity target) {
        int pieces = 0;
        for (EquipmentSlotType slot : ARMOR_SLOTS) {
            if (!target.func_184582_a(slot).func_190926_b()) pieces++;
        }
        // Example: a helmet and boots only give 2 pieces and a 1.18 multiplier.
        return ARMOR_BONUS[pieces];
    }

    /** Damages every equipped piece of armor by 15 durability. */
    public static void damageArmor(LivingEntity target, LivingEntity attacker) {
        for (EquipmentSlotType slot : ARMOR_SLOTS) {
            ItemStack armor = target.func_184582_a(slot);
            if (!armor.func_190926_b()) {
                // Each filled piece takes its own 15 damage, and the callback captures that
                // piece's own slot.
                armor.func_222118_a(15, attacker, e -> e.func_213361_c(slot));
            }
        }
    }
}
