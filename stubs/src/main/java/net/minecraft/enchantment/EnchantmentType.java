// Stand-in for Minecraft 1.16.5 (not the real game): what kind of item an enchantment fits.
package net.minecraft.enchantment;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ToolItem;

public enum EnchantmentType {
    /** Digging tools. */
    DIGGER {
        @Override
        public boolean canEnchantItem(Item item) {
            return item instanceof ToolItem;
        }
    },
    /** Swords (the stand-in has none). */
    WEAPON {
        @Override
        public boolean canEnchantItem(Item item) {
            return false;
        }
    },
    /** Anything that wears out. */
    BREAKABLE {
        @Override
        public boolean canEnchantItem(Item item) {
            return item.getMaxDamage(new ItemStack(item)) > 0;
        }
    };

    public abstract boolean canEnchantItem(Item item);
}
