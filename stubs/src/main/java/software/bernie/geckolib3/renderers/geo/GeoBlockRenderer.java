// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): renders a tile entity's geo model.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoCube;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * Draws a tile entity's geo model by walking its bone tree through the matrix stack and writing
 * one quad per cube face. Unlike GeckoLib's block renderer, this stub neither turns the model to
 * the block's facing nor runs animations before drawing.
 */
public class GeoBlockRenderer<T extends TileEntity & IAnimatable> extends TileEntityRenderer<T> {
    private static final Vector3f X_AXIS = new Vector3f(1, 0, 0);
    private static final Vector3f Y_AXIS = new Vector3f(0, 1, 0);
    private static final Vector3f Z_AXIS = new Vector3f(0, 0, 1);

    protected final AnimatedGeoModel<T> modelProvider;

    public GeoBlockRenderer(TileEntityRendererDispatcher dispatcher, AnimatedGeoModel<T> modelProvider) {
        super(dispatcher);
        this.modelProvider = modelProvider;
    }

    @Override
    public void func_225616_a_(T tile, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer,
                               int packedLight, int packedOverlay) {
        render(tile, partialTicks, stack, buffer, packedLight, packedOverlay);
    }

    /** Draw the whole model centred on the block, with the texture's entity cutout render type. */
    public void render(T tile, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer,
                       int packedLight, int packedOverlay) {
        GeoModel model = modelProvider.getModel(modelProvider.getModelLocation(tile));
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228638_b_(getTextureLocation(tile)));
        stack.func_227860_a_();
        stack.func_227861_a_(0.5, 0.0, 0.5);
        for (GeoBone bone : model.topLevelBones) {
            renderRecursively(bone, stack, builder, packedLight, packedOverlay, 1, 1, 1, 1);
        }
        stack.func_227865_b_();
    }

    public ResourceLocation getTextureLocation(T instance) {
        return modelProvider.getTextureLocation(instance);
    }

    /**
     * Write a bone's cubes (then its children) as quads: moved by the bone's position, then
     * rotated and scaled about its pivot. Light and overlay are accepted but not recorded.
     */
    public void renderRecursively(GeoBone bone, MatrixStack stack, IVertexBuilder buffer, int packedLight,
                                  int packedOverlay, float red, float green, float blue, float alpha) {
        if (bone.isHidden()) {
            return;
        }
        stack.func_227860_a_();
        stack.func_227861_a_(bone.positionX / 16.0, bone.positionY / 16.0, bone.positionZ / 16.0);
        stack.func_227861_a_(bone.pivotX / 16.0, bone.pivotY / 16.0, bone.pivotZ / 16.0);
        rotate(stack, bone.rotationX, bone.rotationY, bone.rotationZ);
        stack.scale(bone.scaleX, bone.scaleY, bone.scaleZ);
        stack.func_227861_a_(-bone.pivotX / 16.0, -bone.pivotY / 16.0, -bone.pivotZ / 16.0);

        for (GeoCube cube : bone.childCubes) {
            stack.func_227860_a_();
            stack.func_227861_a_(cube.pivotX / 16.0, cube.pivotY / 16.0, cube.pivotZ / 16.0);
            rotate(stack, cube.rotationX, cube.rotationY, cube.rotationZ);
            stack.func_227861_a_(-cube.pivotX / 16.0, -cube.pivotY / 16.0, -cube.pivotZ / 16.0);
            renderCube(cube, stack, buffer, red, green, blue, alpha);
            stack.func_227865_b_();
        }
        for (GeoBone child : bone.childBones) {
            renderRecursively(child, stack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        stack.func_227865_b_();
    }

    private static void rotate(MatrixStack stack, float x, float y, float z) {
        if (z != 0) stack.func_227863_a_(new Quaternion(Z_AXIS, z, false));
        if (y != 0) stack.func_227863_a_(new Quaternion(Y_AXIS, y, false));
        if (x != 0) stack.func_227863_a_(new Quaternion(X_AXIS, x, false));
    }

    /** Six faces, four vertices each, in the order down, up, north, south, west, east. */
    private static void renderCube(GeoCube c, MatrixStack stack, IVertexBuilder buffer,
                                   float r, float g, float b, float a) {
        float x1 = c.fromX / 16f, y1 = c.fromY / 16f, z1 = c.fromZ / 16f;
        float x2 = c.toX / 16f, y2 = c.toY / 16f, z2 = c.toZ / 16f;
        MatrixStack.Entry entry = stack.func_227866_c_();
        quad(entry, buffer, r, g, b, a, 0, -1, 0, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2);
        quad(entry, buffer, r, g, b, a, 0, 1, 0, x1, y2, z2, x2, y2, z2, x2, y2, z1, x1, y2, z1);
        quad(entry, buffer, r, g, b, a, 0, 0, -1, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1);
        quad(entry, buffer, r, g, b, a, 0, 0, 1, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
        quad(entry, buffer, r, g, b, a, -1, 0, 0, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1);
        quad(entry, buffer, r, g, b, a, 1, 0, 0, x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2);
    }

    private static void quad(MatrixStack.Entry entry, IVertexBuilder buffer, float r, float g, float b, float a,
                             float nx, float ny, float nz, float... corners) {
        Matrix4f pose = entry.func_227870_a_();
        float[] n = entry.normal().transformDirection(nx, ny, nz);
        for (int i = 0; i < 12; i += 3) {
            // GeckoLib writes each vertex with texture coordinates, overlay and light as well;
            // this stub writes only position, colour and normal.
            buffer.func_227888_a_(pose, corners[i], corners[i + 1], corners[i + 2])
                    .func_227885_a_(r, g, b, a)
                    .func_225584_a_(n[0], n[1], n[2])
                    .func_181675_d();
        }
    }
}
