/*
 * Holds one hammer display entry: the hammers that can crush an input stack and the stack it
 * yields. The list is kept exactly as passed, not copied.
 */
package com.zalvano.prospectoroverhaul;

import java.util.List;

import net.minecraft.item.ItemStack;

public class HammerRecipe {
    private final List<ItemStack> hammers; // all hammers that can do this
    private final ItemStack input;
    private final ItemStack output;

    public HammerRecipe(List<ItemStack> hammers, ItemStack input, ItemStack output) {
        this.hammers = hammers;
        this.input   = input;
        this.output  = output;
    }

    public List<ItemStack> getHammers() { return hammers; }
    public ItemStack getInput()         { return input; }
    public ItemStack getOutput()        { return output; }
}
