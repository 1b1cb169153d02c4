// Stand-in for Minecraft 1.16.5 (not the real game): inventories of slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public interface IInventory {
    /** Number of slots. */
    int func_70302_i_();

    boolean func_191420_l();

    ItemStack func_70301_a(int slot);

    /** Takes up to n items from a slot. */
    ItemStack func_70298_a(int slot, int n);

    /** Takes the whole stack out of a slot. */
    ItemStack func_70304_b(int slot);

    void func_70299_a(int slot, ItemStack stack);

    default int func_70297_j_() {
        return 64;
    }

    void func_70296_d();

    /** Can this player use it. */
    boolean func_70300_a(PlayerEntity player);

    /** May this stack go into this slot. */
    default boolean func_94041_b(int slot, ItemStack stack) {
        return true;
    }

    /** Empties every slot. */
    void func_174888_l();
}
