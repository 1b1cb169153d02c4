// Stand-in for Minecraft 1.16.5 (not the real game): blocks that create a tile entity.
package net.minecraft.block;

import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

public interface ITileEntityProvider {
    /** Creates the block's tile entity. */
    @Nullable
    TileEntity func_196283_a_(IBlockReader world);
}
