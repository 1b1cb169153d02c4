// Stand-in for Minecraft 1.16.5 (not the real game): how a block state is rendered.
package net.minecraft.block;

public enum BlockRenderType {
    INVISIBLE,
    MODEL
}
