/*
 * Defines the JEI category that shows hammer crushing: a hammer slot above the input, an animated
 * arrow, and the output. setIngredients reports the hammer list and the input as two input lists
 * plus one output. setRecipe places the same three in slots 0 to 2, so the slots follow the
 * ingredient order.
 */
package com.zalvano.prospectoroverhaul;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Arrays;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IGuiItemStackGroup;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class HammerRecipeCategory implements IRecipeCategory<HammerRecipe> {

    /**
     * JEIPlugin registers the hammer recipes under this same id.
     */
    public static final ResourceLocation UID = new ResourceLocation("prospectoroverhaul", "hammer");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable arrowBackground;
    private final IDrawableAnimated arrow;

    public HammerRecipeCategory(IGuiHelper guiHelper) {
        // A blank 100 × 60 area; every slot and the arrow position below fit inside it.
        background      = guiHelper.createBlankDrawable(100, 60);
        icon            = guiHelper.createDrawableIngredient(new ItemStack(ModItems.HAMMER_IRON.get()));
        // A static arrow outline cut from the furnace texture at (79, 34), 24 × 17. It is drawn
        // beneath a same-sized animated arrow that fills from the left over 40 ticks.
        arrowBackground = guiHelper.createDrawable(
                new ResourceLocation("minecraft", "textures/gui/container/furnace.png"),
                79, 34, 24, 17);
        arrow           = guiHelper.drawableBuilder(
                new ResourceLocation("jei", "textures/gui/gui_vanilla.png"),
                82, 128, 24, 17)
                .buildAnimated(40,
                        IDrawableAnimated.StartDirection.LEFT, false);
    }

    @Override public ResourceLocation getUid() { return UID; }

    @Override public Class<HammerRecipe> getRecipeClass() {
        return HammerRecipe.class;
    }

    @Override public String getTitle() { return "Hammer"; }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setIngredients(HammerRecipe recipe, IIngredients ingredients) {
        ingredients.setInputLists(VanillaTypes.ITEM, Arrays.asList(
                recipe.getHammers(),
                Arrays.asList(recipe.getInput())
        ));
        ingredients.setOutput(VanillaTypes.ITEM, recipe.getOutput());
    }

    @Override
    public void setRecipe(IRecipeLayout layout, HammerRecipe recipe,
                          IIngredients ingredients) {
        IGuiItemStackGroup stacks = layout.getItemStacks();

        // Hammers (cycles through all valid hammer tiers)
        stacks.init(0, true, 42, 0);
        // Passing the whole list makes JEI cycle through every valid hammer in this single slot.
        stacks.set(0, recipe.getHammers());

        // Input block
        stacks.init(1, true, 42, 22);
        stacks.set(1, Arrays.asList(recipe.getInput()));

        // Output
        stacks.init(2, false, 82, 22);
        stacks.set(2, Arrays.asList(recipe.getOutput()));
    }

    @Override
    public void draw(HammerRecipe recipe, MatrixStack matrixStack,
                     double mouseX, double mouseY) {
        arrowBackground.draw(matrixStack, 58, 24);
        // The outline is drawn first so the animated arrow sits on top of it at the same point.
        arrow.draw(matrixStack, 58, 24);
    }
}
