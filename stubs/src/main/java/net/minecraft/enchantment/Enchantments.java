// Stand-in for Minecraft 1.16.5 (not the real game): the vanilla enchantments the mod names.
package net.minecraft.enchantment;

import net.minecraft.inventory.EquipmentSlotType;

/** Vanilla enchantments; each carries its minecraft: id. The host registers every public static field. */
public class Enchantments {
    public static final Enchantment field_180313_o = reg("knockback",
            new Vanilla(Enchantment.Rarity.UNCOMMON, EnchantmentType.WEAPON, 2));
    public static final Enchantment field_185296_A = reg("mending",
            new Vanilla(Enchantment.Rarity.RARE, EnchantmentType.BREAKABLE, 1));
    public static final Enchantment field_185304_p = reg("looting",
            new Vanilla(Enchantment.Rarity.RARE, EnchantmentType.WEAPON, 3));
    public static final Enchantment field_185305_q = reg("efficiency",
            new Vanilla(Enchantment.Rarity.COMMON, EnchantmentType.DIGGER, 5));
    public static final Enchantment field_185307_s = reg("unbreaking",
            new Vanilla(Enchantment.Rarity.UNCOMMON, EnchantmentType.BREAKABLE, 3));
    public static final Enchantment field_185308_t = reg("fortune",
            new Vanilla(Enchantment.Rarity.RARE, EnchantmentType.DIGGER, 3));

    private static Enchantment reg(String path, Enchantment enchantment) {
        enchantment.setRegistryName("minecraft", path);
        return enchantment;
    }

    /** A plain vanilla enchantment: only its max level differs. */
    private static final class Vanilla extends Enchantment {
        private final int maxLevel;

        Vanilla(Rarity rarity, EnchantmentType type, int maxLevel) {
            super(rarity, type, new EquipmentSlotType[] {EquipmentSlotType.MAINHAND});
            this.maxLevel = maxLevel;
        }

        @Override
        public int func_77325_b() {
            return maxLevel;
        }
    }
}
