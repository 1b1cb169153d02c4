// Stand-in for the JEI 1.16.5 API (not the real JEI): something drawn in a recipe page.
package mezz.jei.api.gui.drawable;

import com.mojang.blaze3d.matrix.MatrixStack;

public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(MatrixStack matrixStack, int xOffset, int yOffset);
}
