// Stand-in for Minecraft 1.16.5 (not the real game): which render layer each block uses.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;

public class RenderTypeLookup {
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** The layer set for a block, or null when none was set (the default solid layer). */
    public static RenderType getRenderLayer(Block block) {
        return LAYERS.get(block);
    }
}
