// Stand-in for Forge 1.16.5 (not the real loader): helpers over item handlers.
package net.minecraftforge.items;

import java.util.Objects;

import net.minecraft.item.ItemStack;

public class ItemHandlerHelper {
    /** Same item and same tag (counts aside). */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.func_77973_b() == b.func_77973_b() && Objects.equals(a.func_77978_p(), b.func_77978_p());
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size <= 0) return ItemStack.field_190927_a;
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(size);
        return copy;
    }

    /**
     * Inserts into slots already holding the same item first, then into empty slots.
     * Returns what did not fit.
     */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.func_190926_b()) return stack;
        ItemStack remaining = stack;
        for (int i = 0; i < inventory.getSlots() && !remaining.func_190926_b(); i++) {
            if (canItemStacksStack(inventory.getStackInSlot(i), remaining)) {
                remaining = inventory.insertItem(i, remaining, simulate);
            }
        }
        for (int i = 0; i < inventory.getSlots() && !remaining.func_190926_b(); i++) {
            if (inventory.getStackInSlot(i).func_190926_b()) {
                remaining = inventory.insertItem(i, remaining, simulate);
            }
        }
        return remaining;
    }
}
