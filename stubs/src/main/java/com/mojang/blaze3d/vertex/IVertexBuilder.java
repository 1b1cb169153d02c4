// Stand-in for Minecraft 1.16.5 (not the real game): a sink for vertices.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix4f;

/** Vertices are written one element at a time and closed with {@link #func_181675_d()}. */
public interface IVertexBuilder {
    /** Position (x, y, z) through the matrix. */
    IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z);

    /** Colour, 0..1 per channel. */
    IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha);

    /** Normal. */
    IVertexBuilder func_225584_a_(float x, float y, float z);

    /** End the current vertex. */
    void func_181675_d();
}
