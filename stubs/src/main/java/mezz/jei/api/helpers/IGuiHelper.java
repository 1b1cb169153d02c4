// Stand-in for the JEI 1.16.5 API (not the real JEI): creates drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.builder.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.util.ResourceLocation;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    /** Draws an ingredient (e.g. an ItemStack) as an icon. */
    <V> IDrawable createDrawableIngredient(V ingredient);

    IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height);

    IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height);
}
