// Stand-in for Minecraft 1.16.5 (not the real game): enchantments.
package net.minecraft.enchantment;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Enchantment extends ForgeRegistryEntry<Enchantment> {
    private final Rarity rarity;
    private final EnchantmentType type;
    private final EquipmentSlotType[] slots;

    protected Enchantment(Rarity rarity, EnchantmentType type, EquipmentSlotType[] slots) {
        this.rarity = rarity;
        this.type = type;
        this.slots = slots.clone();
    }

    /** Max level. */
    public int func_77325_b() {
        return 1;
    }

    /** Min enchantability for a level. */
    public int func_77321_a(int level) {
        return 1 + level * 10;
    }

    /** Max enchantability for a level. */
    public int func_223551_b(int level) {
        return func_77321_a(level) + 5;
    }

    /** Can this go together with another enchantment (this side's rule): not the same one. */
    protected boolean func_77326_a(Enchantment other) {
        return this != other;
    }

    /** Both sides agree the two can go together. */
    public final boolean func_191560_c(Enchantment other) {
        return func_77326_a(other) && other.func_77326_a(this);
    }

    /** Can apply to a stack. */
    public boolean func_92089_a(ItemStack stack) {
        return type.canEnchantItem(stack.func_77973_b());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return type.canEnchantItem(stack.func_77973_b());
    }

    @Override
    public String toString() {
        return "Enchantment{" + getRegistryName() + ", " + rarity + ", " + type + "}";
    }

    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE,
        VERY_RARE
    }
}
