// Stand-in for Minecraft 1.16.5 (not the real game): the plain chest block.
package net.minecraft.block;

import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

/** A chest: its tile entity holds 27 slots. */
public class ChestBlock extends Block implements ITileEntityProvider {
    public ChestBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new ChestTileEntity();
    }
}
