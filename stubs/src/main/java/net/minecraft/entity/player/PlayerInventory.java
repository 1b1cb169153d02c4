// Stand-in for Minecraft 1.16.5 (not the real game): a player's inventory (36 main, 4 armour, 1 offhand).
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class PlayerInventory {
    /** Main slots; 0..8 are the hotbar. */
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    /** Armour: 0 feet, 1 legs, 2 chest, 3 head. */
    public final NonNullList<ItemStack> armorInventory = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> offHandInventory = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    /** Selected hotbar slot. */
    public int currentItem;
    public final PlayerEntity player;

    public PlayerInventory(PlayerEntity player) {
        this.player = player;
    }

    /** Slot count: main, armour, offhand. */
    public int func_70302_i_() {
        return field_70462_a.size() + armorInventory.size() + offHandInventory.size();
    }

    /** The stack in a slot, counted across main, armour and offhand. */
    public ItemStack func_70301_a(int slot) {
        if (slot < field_70462_a.size()) return field_70462_a.get(slot);
        slot -= field_70462_a.size();
        return slot < armorInventory.size() ? armorInventory.get(slot) : offHandInventory.get(slot - armorInventory.size());
    }

    /** True when any slot holds a non-empty stack of the same item. */
    public boolean func_70431_c(ItemStack stack) {
        for (List<ItemStack> list : List.of(field_70462_a, armorInventory, offHandInventory)) {
            for (ItemStack s : list) {
                if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b()) return true;
            }
        }
        return false;
    }

    /**
     * Puts the stack into the first empty main slot (the given stack is emptied);
     * false when it is empty or there is no free slot.
     */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        for (int i = 0; i < field_70462_a.size(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                field_70462_a.set(i, stack.func_77946_l());
                stack.func_190920_e(0);
                return true;
            }
        }
        return false;
    }
}
