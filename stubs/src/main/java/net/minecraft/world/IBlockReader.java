// Stand-in for Minecraft 1.16.5 (not the real game): read access to blocks.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public interface IBlockReader {
    /** Block state at a position (air where nothing is). */
    BlockState func_180495_p(BlockPos pos);

    /** Tile entity at a position, or null. */
    TileEntity func_175625_s(BlockPos pos);
}
