// Stand-in for the JEI 1.16.5 API (not the real JEI): the layout of one shown recipe.
package mezz.jei.api.gui;

import mezz.jei.api.gui.ingredient.IGuiItemStackGroup;

public interface IRecipeLayout {
    IGuiItemStackGroup getItemStacks();
}
