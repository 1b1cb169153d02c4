// Stand-in for Minecraft 1.16.5 (not the real game): one state of a block.
package net.minecraft.block;

public class BlockState extends AbstractBlock.AbstractBlockState {
    public BlockState(Block block) {
        super(block);
    }
}
