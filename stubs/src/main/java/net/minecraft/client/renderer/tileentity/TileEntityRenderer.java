// Stand-in for Minecraft 1.16.5 (not the real game): draws one kind of tile entity.
package net.minecraft.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;

public abstract class TileEntityRenderer<T extends TileEntity> {
    protected final TileEntityRendererDispatcher renderDispatcher;

    public TileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        this.renderDispatcher = dispatcher;
    }

    /** Render one tile entity (matrix at the block's origin). */
    public abstract void func_225616_a_(T tile, float partialTicks, MatrixStack matrix,
                                        IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay);
}
