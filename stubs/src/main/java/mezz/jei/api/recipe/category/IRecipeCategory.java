// Stand-in for the JEI 1.16.5 API (not the real JEI): a recipe category (one page kind).
package mezz.jei.api.recipe.category;

import com.mojang.blaze3d.matrix.MatrixStack;

import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredients;

import net.minecraft.util.ResourceLocation;

public interface IRecipeCategory<T> {
    ResourceLocation getUid();

    Class<? extends T> getRecipeClass();

    String getTitle();

    IDrawable getBackground();

    IDrawable getIcon();

    void setIngredients(T recipe, IIngredients ingredients);

    void setRecipe(IRecipeLayout recipeLayout, T recipe, IIngredients ingredients);

    default void draw(T recipe, MatrixStack matrixStack, double mouseX, double mouseY) {
    }
}
