// Stand-in for Minecraft 1.16.5 (not the real game): reading enchantments off stacks.
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;

public class EnchantmentHelper {
    /** Level of an enchantment on a stack (0 when absent), from the tag's "Enchantments" list. */
    public static int func_77506_a(Enchantment enchantment, ItemStack stack) {
        ResourceLocation id = enchantment.getRegistryName();
        if (id == null || stack.func_190926_b() || !stack.func_77942_o()) {
            return 0;
        }
        ListNBT list = stack.func_77978_p().func_150295_c("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            if (id.toString().equals(entry.func_74779_i("id"))) {
                return Math.max(0, entry.func_74762_e("lvl"));
            }
        }
        return 0;
    }
}
