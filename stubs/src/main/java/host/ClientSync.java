// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): the client's own copy of a server world.
package host;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * A ClientWorld kept as the server sends it: a chunk reaching the client brings its blocks and a new
 * client tile entity for each of the server's, filled from func_189517_E_ through handleUpdateTag; every
 * func_184138_a of the server world in a sent chunk copies the block and hands the tile entity's
 * func_189518_D_ packet to the client copy's onDataPacket.
 */
public final class ClientSync {
    private final World server;
    private final ClientWorld client;
    private final NetworkManager connection = new NetworkManager();
    private final Set<Long> sentChunks = new HashSet<>();
    private final World.BlockUpdateListener listener = this::blockUpdated;

    public ClientSync(World serverWorld) {
        this.server = serverWorld;
        this.client = new ClientWorld(serverWorld.func_234923_W_());
        serverWorld.blockUpdateListeners.add(listener);
    }

    public ClientWorld clientWorld() {
        return client;
    }

    /** Stops following the server world. */
    public void close() {
        server.blockUpdateListeners.remove(listener);
    }

    private static long key(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xffffffffL);
    }

    public boolean isSent(int cx, int cz) {
        return sentChunks.contains(key(cx, cz));
    }

    /**
     * The server's chunk (loaded when needed) reaches the client: blocks and tile entities anew, copied
     * before the client's ChunkEvent.Load when the client chunk loads now.
     */
    public void sendChunk(int cx, int cz) {
        Chunk from = server.func_212866_a_(cx, cz);
        boolean loaded = client.isChunkLoaded(cx, cz);
        Chunk to = client.loadChunk(cx, cz, c -> copy(from, c));
        if (loaded) copy(from, to);
        sentChunks.add(key(cx, cz));
    }

    private void copy(Chunk from, Chunk to) {
        int cx = to.getChunkX(), cz = to.getChunkZ();
        for (int y = 0; y < Chunk.HEIGHT; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    BlockPos pos = new BlockPos((cx << 4) + x, y, (cz << 4) + z);
                    BlockState state = from.func_180495_p(pos);
                    client.removeTileEntity(pos);
                    to.func_177436_a(pos, state, false);
                    if (!state.func_177230_c().hasTileEntity(state)) continue;
                    TileEntity original = server.func_175625_s(pos);
                    TileEntity copy = state.func_177230_c().createTileEntity(state, client);
                    if (original == null || copy == null) continue;
                    client.setTileEntity(pos, copy);
                    copy.handleUpdateTag(state, original.func_189517_E_());
                }
            }
        }
    }

    /** The server unloads the chunk (its tile entities saved) and the client drops its copy. */
    public void unloadChunk(int cx, int cz) {
        server.unloadChunk(cx, cz);
        if (sentChunks.remove(key(cx, cz)) || client.isChunkLoaded(cx, cz)) {
            Chunk copy = client.func_212866_a_(cx, cz);
            client.unloadChunk(cx, cz);
            copy.getSavedTileEntities().clear();
        }
    }

    /** The server loads the chunk again (its tile entities read back) and sends it to the client. */
    public void loadChunk(int cx, int cz) {
        server.func_212866_a_(cx, cz);
        sendChunk(cx, cz);
    }

    private void blockUpdated(World world, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (!isSent(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4)) return;
        BlockState state = server.func_180495_p(pos);
        if (client.func_180495_p(pos) != state) client.func_175656_a(pos, state);
        TileEntity original = server.func_175625_s(pos);
        TileEntity copy = client.func_175625_s(pos);
        if (original == null || copy == null) return;
        SUpdateTileEntityPacket packet = original.func_189518_D_();
        if (packet != null) copy.onDataPacket(connection, packet);
    }
}
