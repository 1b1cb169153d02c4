/*
 * Draws the rubble inside a sieve block while the tile is sieving or paused. The tile's rubble
 * item picks a texture. The "rubble" bone of a fixed geo model is then shrunk and repositioned in
 * step with the tile's progress and rendered with that texture. The anonymous AnimatedGeoModel
 * supplies the model and animation locations. The texture actually used comes from a
 * GeoBlockRenderer built during the render call, which returns the texture chosen for this frame.
 * Nothing is drawn when the rubble item has no mapped texture.
 */
package com.zalvano.prospectoroverhaul;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.renderers.geo.GeoBlockRenderer;

public class SieveRenderer extends TileEntityRenderer<SieveTileEntity> {

    private static final ResourceLocation RUBBLE_MODEL =
            new ResourceLocation("prospectoroverhaul", "geo/rubble.geo.json");

    /**
     * Shared across all frames and tiles. Each render sets the bone's scale, position and
     * visibility before drawing, so nothing depends on what an earlier frame left on the model.
     */
    private final AnimatedGeoModel<SieveTileEntity> modelProvider;
    /**
     * Kept so the GeoBlockRenderer created in each render call gets the same dispatcher this
     * renderer was built with.
     */
    private final TileEntityRendererDispatcher storedDispatcher;

    public SieveRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
        this.storedDispatcher = dispatcher;
        this.modelProvider = new AnimatedGeoModel<SieveTileEntity>() {
            @Override
            public ResourceLocation getModelLocation(SieveTileEntity object) {
                return RUBBLE_MODEL;
            }

            @Override
            public ResourceLocation getTextureLocation(SieveTileEntity object) {
                return null;
            }

            @Override
            public ResourceLocation getAnimationFileLocation(SieveTileEntity object) {
                return new ResourceLocation("prospectoroverhaul", "animations/sieve_basic.animation.json");
            }
        };

    }

    /**
     * Maps a rubble item to its texture by identity against the item form of each listed mod
     * block. It returns null for a null item or for any item not listed, which makes the render
     * method draw nothing. A new rubble kind needs its own branch here.
     */
    private ResourceLocation getRubbleTexture(Item rubbleType) {
        if (rubbleType == null) return null;

        if (rubbleType == ModBlocks.STONE_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/stone_rubble.png");
        if (rubbleType == ModBlocks.ANDESITE_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/andesite_rubble.png");
        if (rubbleType == ModBlocks.DIORITE_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/diorite_rubble.png");
        if (rubbleType == ModBlocks.GRANITE_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/granite_rubble.png");
        if (rubbleType == ModBlocks.BASALT_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/basalt_rubble.png");
        if (rubbleType == ModBlocks.BLACKSTONE_RUBBLE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/blackstone_rubble.png");

        if (rubbleType == ModBlocks.ANDESITE_RARE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/andesite_rare.png");
        if (rubbleType == ModBlocks.DIORITE_RARE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/diorite_rare.png");
        if (rubbleType == ModBlocks.GRANITE_RARE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/granite_rare.png");
        if (rubbleType == ModBlocks.BASALT_RARE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/basalt_rare.png");
        if (rubbleType == ModBlocks.BLACKSTONE_RARE.get().func_199767_j())
            return new ResourceLocation("prospectoroverhaul", "textures/block/blackstone_rare.png");
        return null;
    }

    @Override
    public void func_225616_a_(SieveTileEntity tile, float partialTicks, MatrixStack matrix,
                       IRenderTypeBuffer bufferIn, int combinedLightIn, int combinedOverlayIn) {

        ResourceLocation texture = getRubbleTexture(tile.getRubbleType());
        // Rubble is shown only while sieving or paused, and only when a texture was found. An idle
        // sieve or an unmapped rubble item draws nothing.
        if ((!tile.isSieving() && !tile.isPaused()) || texture == null) return;

        // Worked example: progress 0.25 gives the bone a Y scale of 0.75 and a Y position of
        // 2.125. At 1.0 the scale reaches 0 and the position reaches 8.5.
        float progress = tile.getProgress();
        matrix.func_227860_a_();
        matrix.func_227861_a_(0.5, 0.0, 0.5);

        GeoModel model = modelProvider.getModel(RUBBLE_MODEL);
        // The render type and buffer come from the same texture the GeoBlockRenderer below
        // reports, so the vertices go into a buffer bound to that texture.
        RenderType renderType = RenderType.func_228638_b_(texture);
        IVertexBuilder buffer = bufferIn.getBuffer(renderType);

        // Only a top-level bone named "rubble" is drawn, and the loop stops at the first match. A
        // model without such a bone draws nothing.
        for (GeoBone bone : model.topLevelBones) {
            if (!bone.getName().equals("rubble")) continue;

            bone.setScaleY(1.0f - progress);
            bone.setPositionY(progress * 8.5f);
            bone.setHidden(false);

            // This anonymous subclass only replaces the texture lookup so that it returns the
            // texture picked for this tile. A new one is built on each match.
            GeoBlockRenderer<SieveTileEntity> blockRenderer = new GeoBlockRenderer<SieveTileEntity>(storedDispatcher, modelProvider) {
                @Override
                public ResourceLocation getTextureLocation(SieveTileEntity instance) {
                    return texture;
                }
            };

            // Draws the bone and its children with the incoming light value and white, fully
            // opaque colour (all four factors are 1).
            blockRenderer.renderRecursively(bone, matrix, buffer,
                    combinedLightIn, OverlayTexture.field_229196_a_,
                    1f, 1f, 1f, 1f);
            break;
        }

        matrix.func_227865_b_();
    }
}
