// Stand-in for Minecraft 1.16.5 (not the real game): tile entity renderers by type.
package net.minecraft.client.renderer.tileentity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();

    /** Full brightness (block and sky light 15). */
    public static final int FULL_BRIGHT = 0xF000F0;

    private final Map<TileEntityType<?>, TileEntityRenderer<?>> renderers = new ConcurrentHashMap<>();

    public <T extends TileEntity> void setRenderer(TileEntityType<T> type, TileEntityRenderer<? super T> renderer) {
        renderers.put(type, renderer);
    }

    /** The renderer bound to a tile entity's type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntityRenderer<T> getRenderer(T tile) {
        return (TileEntityRenderer<T>) renderers.get(tile.getType());
    }

    /**
     * Draw a tile entity with its bound renderer, at its position relative to the camera
     * (camX/Y/Z), at full brightness with no overlay. Returns false when no renderer is bound.
     */
    public <T extends TileEntity> boolean render(T tile, float partialTicks, MatrixStack matrix,
                                                 IRenderTypeBuffer buffer, double camX, double camY, double camZ) {
        TileEntityRenderer<T> renderer = getRenderer(tile);
        if (renderer == null) {
            return false;
        }
        matrix.func_227860_a_();
        matrix.func_227861_a_(tile.func_174877_v().func_177958_n() - camX,
                tile.func_174877_v().func_177956_o() - camY,
                tile.func_174877_v().func_177952_p() - camZ);
        renderer.func_225616_a_(tile, partialTicks, matrix, buffer, FULL_BRIGHT, OverlayTexture.field_229196_a_);
        matrix.func_227865_b_();
        return true;
    }
}
