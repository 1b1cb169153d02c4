/*
 * The constructor gathers the drop list into per-item chance tallies once. After that, the getters
 * only read what it built.
 */
package com.zalvano.prospectoroverhaul;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Groups one rubble input's drop list into its distinct output items and their chances.
 */
public class SieveRecipe {

    private final ItemStack input;
    private final List<ItemStack> outputItems;
    // Map from item → map of chance → count with that chance
    private final java.util.Map<Item, java.util.Map<Float, Integer>> chanceMap;

    public SieveRecipe(ItemStack input, List<SieveDropTable.Drop> drops) {
        this.input = input;
        this.chanceMap = new java.util.LinkedHashMap<>();
        for (SieveDropTable.Drop drop : drops) {
            // Repeated entries are counted rather than listed. For example, three drops of one
            // item at 0.36 give {0.36=3}, and a fourth at 0.1125 adds {0.1125=1}.
            chanceMap.computeIfAbsent(drop.item, k -> new java.util.LinkedHashMap<>())
                     .merge(drop.chance, 1, Integer::sum);
        }
        this.outputItems = new ArrayList<>();
        // Outputs follow the order in which each item first appears in the drop list, with one
        // stack per distinct item.
        for (Item item : chanceMap.keySet()) {
            outputItems.add(new ItemStack(item));
        }
    }

    public ItemStack getInput() {
        return input;
    }

    public List<ItemStack> getOutputItems() {
        return outputItems;
    }

    public java.util.Map<Float, Integer> getChancesForItem(Item item) {
        // An item that is not among the outputs gets an unmodifiable empty map.
        return chanceMap.getOrDefault(item, java.util.Collections.emptyMap());
    }
}
