// Stand-in for Minecraft 1.16.5 (not the real game): fluid blocks (water, lava).
package net.minecraft.block;

public class FlowingFluidBlock extends Block {
    public FlowingFluidBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.INVISIBLE;
    }
}
