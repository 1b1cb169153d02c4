// Stand-in for Minecraft 1.16.5 (not the real game): the client's render buffers.
package net.minecraft.client.renderer;

public class RenderTypeBuffers {
    private final IRenderTypeBuffer.Impl bufferSource = new IRenderTypeBuffer.Impl();

    /** The buffer source. */
    public IRenderTypeBuffer.Impl func_228487_b_() {
        return bufferSource;
    }
}
