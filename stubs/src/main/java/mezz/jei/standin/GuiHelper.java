// Stand-in for JEI 1.16.5 (not the real JEI): drawables that record where they are drawn.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import mezz.jei.api.gui.builder.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.util.ResourceLocation;

public final class GuiHelper implements IGuiHelper {
    /** Every drawable made, in order. */
    public final List<Drawable> made = new ArrayList<>();

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return add(new Drawable(null, 0, 0, width, height, null));
    }

    @Override
    public <V> IDrawable createDrawableIngredient(V ingredient) {
        return add(new Drawable(null, 0, 0, 16, 16, ingredient));
    }

    @Override
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return add(new Drawable(texture, u, v, width, height, null));
    }

    @Override
    public IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height) {
        return (ticksPerCycle, startDirection, inverted) -> {
            Drawable d = new Drawable(texture, u, v, width, height, null);
            d.ticksPerCycle = ticksPerCycle;
            d.startDirection = startDirection;
            d.inverted = inverted;
            return add(d);
        };
    }

    private Drawable add(Drawable d) {
        made.add(d);
        return d;
    }

    /** A part of a texture (or blank, or an ingredient's icon); animated when ticksPerCycle > 0. */
    public static final class Drawable implements IDrawableAnimated {
        public final ResourceLocation texture;
        public final int u;
        public final int v;
        public final int width;
        public final int height;
        public final Object ingredient;
        public int ticksPerCycle;
        public StartDirection startDirection;
        public boolean inverted;
        /** Where it was drawn: the offset given and that point on the page through the matrix stack. */
        public final List<Draw> draws = new ArrayList<>();

        Drawable(ResourceLocation texture, int u, int v, int width, int height, Object ingredient) {
            this.texture = texture;
            this.u = u;
            this.v = v;
            this.width = width;
            this.height = height;
            this.ingredient = ingredient;
        }

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }

        @Override
        public void draw(MatrixStack matrixStack, int xOffset, int yOffset) {
            // Only records the offset and the page point it maps to through the stack's top
            // matrix, and renders nothing, unlike JEI's drawables, which draw their texture region
            // or icon there.
            float[] p = matrixStack.func_227866_c_().func_227870_a_().transformPoint(xOffset, yOffset, 0);
            draws.add(new Draw(xOffset, yOffset, p[0], p[1]));
        }
    }

    public record Draw(int xOffset, int yOffset, float pageX, float pageY) {
    }
}
