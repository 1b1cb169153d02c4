// Stand-in for Minecraft 1.16.5 (not the real game): recipes.
package net.minecraft.item.crafting;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public interface IRecipe<C extends IInventory> {
    ResourceLocation getId();

    IRecipeType<?> getType();

    /** The result stack. */
    ItemStack func_77571_b();
}
