// Stand-in for Forge 1.16.5 (not the real loader): an item handler over an IInventory.
package net.minecraftforge.items.wrapper;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class InvWrapper implements IItemHandler {
    private final IInventory inv;

    public InvWrapper(IInventory inv) {
        this.inv = inv;
    }

    public IInventory getInv() {
        return inv;
    }

    @Override
    public int getSlots() {
        return inv.func_70302_i_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.func_70301_a(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        if (!inv.func_94041_b(slot, stack)) return stack;
        ItemStack existing = inv.func_70301_a(slot);
        int limit = getSlotLimit(slot);
        int room;
        if (existing.func_190926_b()) {
            room = limit;
        } else {
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack;
            room = limit - existing.func_190916_E();
        }
        if (room <= 0) return stack;
        // Only the inventory's limit caps the move here; Forge also caps it by the item's own max
        // stack size, so 64 ender pearls into an empty slot with limit 64 all move here, where
        // Forge moves 16.
        int moved = Math.min(room, stack.func_190916_E());
        if (!simulate) {
            int total = existing.func_190926_b() ? moved : existing.func_190916_E() + moved;
            inv.func_70299_a(slot, ItemHandlerHelper.copyStackWithSize(stack, total));
            inv.func_70296_d();
        }
        return ItemHandlerHelper.copyStackWithSize(stack, stack.func_190916_E() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.field_190927_a;
        ItemStack existing = inv.func_70301_a(slot);
        if (existing.func_190926_b()) return ItemStack.field_190927_a;
        int taken = Math.min(amount, existing.func_190916_E());
        if (simulate) return ItemHandlerHelper.copyStackWithSize(existing, taken);
        ItemStack out = inv.func_70298_a(slot, taken);
        inv.func_70296_d();
        return out;
    }

    /** The inventory's stack limit (item max stack sizes are not modelled here). */
    @Override
    public int getSlotLimit(int slot) {
        return inv.func_70297_j_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.func_94041_b(slot, stack);
    }
}
