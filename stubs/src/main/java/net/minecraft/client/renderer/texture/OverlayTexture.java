// Stand-in for Minecraft 1.16.5 (not the real game): overlay texture coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No overlay (packed u = 0, v = 10). */
    public static final int field_229196_a_ = 10 << 16;
}
