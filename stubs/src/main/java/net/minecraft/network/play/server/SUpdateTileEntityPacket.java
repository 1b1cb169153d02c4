// Stand-in for Minecraft 1.16.5 (not the real game): a tile entity update sent to clients.
package net.minecraft.network.play.server;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

public class SUpdateTileEntityPacket {
    private final BlockPos pos;
    private final int type;
    private final CompoundNBT nbt;

    public SUpdateTileEntityPacket(BlockPos pos, int type, CompoundNBT nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    /** The packet's NBT. */
    public CompoundNBT func_148857_g() { return nbt; }

    public BlockPos getPos() { return pos; }
    public int getType() { return type; }
}
