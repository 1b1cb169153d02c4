// Stand-in for Minecraft 1.16.5 (not the real game): a vertex buffer that keeps what was written.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.math.vector.Matrix4f;

/** Records vertices (position already through the matrix, colour, normal) in {@link #vertices}. */
public class BufferBuilder implements IVertexBuilder {
    /** One finished vertex. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a,
                         float nx, float ny, float nz) {
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private float x, y, z;
    private float r = 1, g = 1, b = 1, a = 1;
    private float nx, ny, nz;
    private boolean hasPosition;

    @Override
    public IVertexBuilder func_227888_a_(Matrix4f matrix, float px, float py, float pz) {
        float[] p = matrix.transformPoint(px, py, pz);
        x = p[0];
        y = p[1];
        z = p[2];
        hasPosition = true;
        return this;
    }

    @Override
    public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
        return this;
    }

    @Override
    public IVertexBuilder func_225584_a_(float x, float y, float z) {
        nx = x;
        ny = y;
        nz = z;
        return this;
    }

    /**
     * Unlike the game's builder, which writes bytes in its vertex format, this keeps a record per
     * vertex and lets an unset colour be white and an unset normal zero.
     */
    @Override
    public void func_181675_d() {
        if (!hasPosition) {
            throw new IllegalStateException("vertex ended without a position");
        }
        vertices.add(new Vertex(x, y, z, r, g, b, a, nx, ny, nz));
        hasPosition = false;
        r = g = b = a = 1;
        nx = ny = nz = 0;
    }
}
