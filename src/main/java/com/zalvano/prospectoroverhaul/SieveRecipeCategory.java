/*
 * Tells JEI how to show a sieve recipe. setIngredients declares the recipe's input item, all three
 * sieve tiers as a second input, and the output items. setRecipe places the same stacks into
 * slots: 0 is the input, 1 is the sieves, and 2 onward are the outputs. It also attaches one
 * tooltip callback per output, built from the recipe's chance table. The constructor builds the
 * 160x140 blank background, the icon and both arrow drawables once, and draw reuses them on every
 * frame.
 */
package com.zalvano.prospectoroverhaul;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IGuiItemStackGroup;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.StringTextComponent;

public class SieveRecipeCategory implements IRecipeCategory<SieveRecipe> {

    public static final ResourceLocation UID = new ResourceLocation("prospectoroverhaul", "sieve");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable arrowBackground;
    /**
     * The arrow fills from the left over a 40-tick cycle and is drawn over arrowBackground in
     * draw.
     */
    private final IDrawableAnimated arrow;

    public SieveRecipeCategory(IGuiHelper guiHelper) {
        // Large background: 160 wide, 140 tall
        this.background = guiHelper.createBlankDrawable(160, 140);
        this.icon = guiHelper.createDrawableIngredient(
                new ItemStack(ModBlocks.SIEVE_ADVANCED.get()));
        // The region of the furnace texture at 79,34 is 24x17, the same size as the animated
        // arrow, so the two line up when drawn at one origin.
        this.arrowBackground = guiHelper.createDrawable(
                new ResourceLocation("minecraft", "textures/gui/container/furnace.png"),
                79, 34, 24, 17);
        this.arrow = guiHelper.drawableBuilder(
                        new ResourceLocation("jei", "textures/gui/gui_vanilla.png"),
                        82, 128, 24, 17)
                .buildAnimated(40, IDrawableAnimated.StartDirection.LEFT, false);
    }

    @Override public ResourceLocation getUid()           { return UID; }
    @Override public Class<SieveRecipe> getRecipeClass() { return SieveRecipe.class; }
    @Override public String getTitle()                   { return "Sieve"; }
    @Override public IDrawable getBackground()           { return background; }
    @Override public IDrawable getIcon()                 { return icon; }

    /** Helper: build the list of all three sieve tier ItemStacks */
    private static List<ItemStack> sieveStacks() {
        // Builds a new list on each call. Both setIngredients and setRecipe use it, so a new tier
        // added here shows up in both places.
        return Arrays.asList(
                new ItemStack(ModBlocks.SIEVE_BASIC.get()),
                new ItemStack(ModBlocks.SIEVE_ADVANCED.get()),
                new ItemStack(ModBlocks.SIEVE_REINFORCED.get())
        );
    }

    /**
     * The two input lists are in the same order as slots 0 and 1 in setRecipe. All outputs go into
     * one list, so JEI sees the full output set as a single entry.
     */
    @Override
    public void setIngredients(SieveRecipe recipe, IIngredients ingredients) {
        // Input slot receives a single ItemStack; sieve slot accepts any tier
        ingredients.setInputLists(VanillaTypes.ITEM, Arrays.asList(
                Collections.singletonList(recipe.getInput()),
                sieveStacks()
        ));
        ingredients.setOutputLists(VanillaTypes.ITEM, Collections.singletonList(recipe.getOutputItems()));
    }

    @Override
    public void setRecipe(IRecipeLayout layout, SieveRecipe recipe, IIngredients ingredients) {
        IGuiItemStackGroup stacks = layout.getItemStacks();

        // Input slot
        stacks.init(0, true, 72, 0);
        stacks.set(0, Collections.singletonList(recipe.getInput()));

        // Sieve required slot — below input
        stacks.init(1, true, 72, 22);
        stacks.set(1, sieveStacks());

        // Output slots — rows of 8
        List<ItemStack> outputs = recipe.getOutputItems();
        // Outputs wrap every 8 slots, 18 px apart, starting at x=8, y=70. Output i=9 lands in
        // column 1, row 1, at x=26, y=88. The eighth column sits at x=134.
        for (int i = 0; i < outputs.size(); i++) {
            stacks.init(i + 2, false, (i % 8) * 18 + 8, 70 + (i / 8) * 18);
            stacks.set(i + 2, Collections.singletonList(outputs.get(i)));

            // Copied to a final local so that each lambda captures its own slot index. Every
            // callback added to the group is asked about every hovered slot, so each one returns
            // at once unless the slot is its own.
            final int slotIdx = i + 2;
            stacks.addTooltipCallback((slotIndex, input, ingredient, tooltip) -> {
                if (slotIndex != slotIdx) return;

                // Chances are looked up by the hovered stack's item, not by slot. Two outputs of
                // the same item therefore list the same lines.
                Item item = ingredient.func_77973_b();
                Map<Float, Integer> chances = recipe.getChancesForItem(item);

                for (Map.Entry<Float, Integer> entry : chances.entrySet()) {
                    // The key is a fraction and the value is a roll count. For example, 0.5 with 3
                    // becomes "50% chance, 3 rolls", while a count of 1 gives "roll" with no s.
                    int percent = Math.round(entry.getKey() * 100);
                    tooltip.add(new StringTextComponent(
                            percent + "% chance, " + entry.getValue() + " roll" + (entry.getValue() > 1 ? "s" : "")));
                }
            });
        }
    }

    /**
     * The three transforms apply in order: move, then rotate, then shift. The -8,-8 shift is
     * therefore measured in the rotated frame.
     */
    @Override
    public void draw(SieveRecipe recipe, MatrixStack ms, double mouseX, double mouseY) {
        ms.func_227860_a_();
        // Position arrow between input and output
        ms.func_227861_a_(80.0, 52.0, 0.0);

        // Rotate arrow 90° clockwise
        ms.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(90.0F));

        // Offset the arrow after rotation
        ms.func_227861_a_(-8.0, -8.0, 0.0);

        // The empty arrow is drawn first and the animated fill second, at the same origin, so the
        // fill covers it as it grows.
        arrowBackground.draw(ms, 0, 0);
        arrow.draw(ms, 0, 0);

        ms.func_227865_b_();
    }
}
