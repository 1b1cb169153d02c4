// Stand-in for Minecraft 1.16.5 (not the real game): helpers for lists of stacks.
package net.minecraft.inventory;

import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStackHelper {
    /** Splits up to n items off a slot and returns them. */
    public static ItemStack func_188382_a(List<ItemStack> stacks, int index, int n) {
        if (index < 0 || index >= stacks.size() || stacks.get(index).func_190926_b() || n <= 0) {
            return ItemStack.field_190927_a;
        }
        return stacks.get(index).func_77979_a(n);
    }

    /** Takes the whole stack out of a slot. */
    public static ItemStack func_188383_a(List<ItemStack> stacks, int index) {
        if (index < 0 || index >= stacks.size()) {
            return ItemStack.field_190927_a;
        }
        return stacks.set(index, ItemStack.field_190927_a);
    }

    /** Saves the non-empty slots under "Items" as {Slot, id, Count, Damage?, tag?}. */
    public static CompoundNBT func_191282_a(CompoundNBT nbt, NonNullList<ItemStack> stacks) {
        ListNBT list = new ListNBT();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            ResourceLocation id = stack.func_77973_b().getRegistryName();
            if (stack.func_190926_b() || id == null) {
                continue;
            }
            CompoundNBT entry = new CompoundNBT();
            // Slot and Count are written as ints and Damage as its own key; the game writes Slot
            // and Count as bytes and keeps Damage inside tag.
            entry.func_74768_a("Slot", i);
            entry.func_74778_a("id", id.toString());
            entry.func_74768_a("Count", stack.func_190916_E());
            if (stack.getDamageValue() > 0) {
                entry.func_74768_a("Damage", stack.getDamageValue());
            }
            if (stack.func_77978_p() != null) {
                entry.put("tag", stack.func_77978_p().copy());
            }
            list.add(entry);
        }
        nbt.put("Items", list);
        return nbt;
    }

    /** Loads the slots saved under "Items"; slots not in the list keep their stacks. */
    public static void func_191283_b(CompoundNBT nbt, NonNullList<ItemStack> stacks) {
        ListNBT list = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            int slot = entry.func_74762_e("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, read(entry));
            }
        }
    }

    private static ItemStack read(CompoundNBT entry) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.func_74779_i("id")));
        if (item == null) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = new ItemStack(item, entry.func_74762_e("Count"));
        stack.setDamageValue(entry.func_74762_e("Damage"));
        if (entry.func_74764_b("tag")) {
            stack.func_77982_d(entry.func_74775_l("tag"));
        }
        return stack;
    }
}
