// Stand-in for Minecraft 1.16.5 (not the real game): a 16 x 256 x 16 column of block states.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

/** Stores block states only; tile entities live in the world (see World). Unset cells are air. */
public class Chunk implements IChunk {
    public static final int HEIGHT = 256;

    private final World world;
    private final int chunkX;
    private final int chunkZ;
    private final ChunkPos pos;
    private final BlockState[] states = new BlockState[16 * HEIGHT * 16];

    /** Tile entity NBT kept while the chunk is unloaded (position → tag). */
    final Map<BlockPos, CompoundNBT> savedTileEntities = new HashMap<>();

    public Chunk(World world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.pos = new ChunkPos(new BlockPos(chunkX << 4, 0, chunkZ << 4));
    }

    private static int index(BlockPos pos) {
        return ((pos.func_177956_o() * 16) + (pos.func_177952_p() & 15)) * 16 + (pos.func_177958_n() & 15);
    }

    private static boolean outOfHeight(BlockPos pos) {
        return pos.func_177956_o() < 0 || pos.func_177956_o() >= HEIGHT;
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        if (outOfHeight(pos)) return Blocks.field_150350_a.func_176223_P();
        BlockState s = states[index(pos)];
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    /** Sets a state in this chunk's storage; returns the previous state. Does not touch tile entities. */
    public BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving) {
        if (outOfHeight(pos)) return null;
        BlockState old = func_180495_p(pos);
        states[index(pos)] = state;
        return old;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return world.func_175625_s(pos);
    }

    public ChunkPos func_76632_l() { return pos; }

    public World getWorld() { return world; }
    public int getChunkX() { return chunkX; }
    public int getChunkZ() { return chunkZ; }

    /** Tile entity tags saved at unload, read back when the chunk loads again. */
    public Map<BlockPos, CompoundNBT> getSavedTileEntities() { return savedTileEntities; }
}
