// Stand-in for Minecraft 1.16.5 (not the real game): vertex buffers by render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    /**
     * Buffer source: one recording buffer per render type. {@link #func_228461_a_()} moves what was
     * written into {@link #flushed} (one batch per type) and empties the buffers.
     */
    class Impl implements IRenderTypeBuffer {
        /** A flushed batch: the vertices written for one render type. */
        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {
        }

        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public final List<Batch> flushed = new ArrayList<>();

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Finish: flush every buffer. */
        public void func_228461_a_() {
            for (Map.Entry<RenderType, BufferBuilder> e : buffers.entrySet()) {
                List<BufferBuilder.Vertex> v = e.getValue().vertices;
                if (!v.isEmpty()) {
                    flushed.add(new Batch(e.getKey(), List.copyOf(v)));
                    v.clear();
                }
            }
        }
    }
}
