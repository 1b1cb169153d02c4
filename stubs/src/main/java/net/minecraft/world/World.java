// Stand-in for Minecraft 1.16.5 (not the real game): a world holding chunks, tile entities and entities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.event.world.ChunkEvent;

/**
 * Blocks live in chunks made on demand (filled by {@link #chunkGenerator}, air by default); tile entities
 * in a position map; entities in a list. Sounds and particles are recorded for reading back.
 */
public class World implements IWorld {
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.of("dimension", "minecraft", "overworld");
    public static final RegistryKey<World> field_234919_h_ = RegistryKey.of("dimension", "minecraft", "the_nether");

    /** Fills a freshly made chunk. */
    public interface ChunkGenerator {
        void generate(Chunk chunk);
    }

    /** Told about every block change (pos, old state, new state, flags). */
    public interface BlockUpdateListener {
        void blockUpdated(World world, BlockPos pos, BlockState oldState, BlockState newState, int flags);
    }

    public record SoundRecord(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {}

    /** A particle spawn; for client particles count is 1 and dx/dy/dz hold the speed. */
    public record ParticleRecord(IParticleData type, double x, double y, double z, int count,
                                 double dx, double dy, double dz, double speed) {}

    public final Random field_73012_v = new Random();
    /** Tile entities that tick. */
    public final List<TileEntity> field_175730_i = new ArrayList<>();

    public final List<Entity> entities = new ArrayList<>();
    public final List<PlayerEntity> players = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<Consumer<Chunk>> chunkLoadListeners = new ArrayList<>();
    public final List<BlockUpdateListener> blockUpdateListeners = new ArrayList<>();
    public ChunkGenerator chunkGenerator;

    private final boolean isClient;
    private final RegistryKey<World> dimension;
    protected final MinecraftServer server;
    /** Used when there is no server (client worlds). */
    protected RecipeManager recipeManager;
    private long gameTime;

    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<Long, Chunk> unloadedChunks = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();

    protected World(boolean isClient, RegistryKey<World> dimension) {
        this(isClient, dimension, null);
    }

    protected World(boolean isClient, RegistryKey<World> dimension, MinecraftServer server) {
        this.isClient = isClient;
        this.dimension = dimension;
        this.server = server;
    }

    public boolean func_201670_d() { return isClient; }

    public RegistryKey<World> func_234923_W_() { return dimension; }

    public MinecraftServer func_73046_m() { return server; }

    public long func_82737_E() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    public RecipeManager func_199532_z() {
        if (server != null) return server.func_199529_aN();
        if (recipeManager == null) recipeManager = new RecipeManager();
        return recipeManager;
    }

    // --- chunks ---

    private static long chunkKey(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xffffffffL);
    }

    public boolean isChunkLoaded(int cx, int cz) {
        return chunks.containsKey(chunkKey(cx, cz));
    }

    /**
     * The chunk at chunk coordinates, loading (or making and generating) it when needed; each load posts
     * ChunkEvent.Load, then tells the chunk load listeners.
     */
    public Chunk func_212866_a_(int cx, int cz) {
        return loadChunk(cx, cz, null);
    }

    /** As func_212866_a_; a chunk loading now is first handed to fill (when not null), before ChunkEvent.Load. */
    public Chunk loadChunk(int cx, int cz, Consumer<Chunk> fill) {
        long key = chunkKey(cx, cz);
        Chunk chunk = chunks.get(key);
        if (chunk != null) return chunk;
        chunk = unloadedChunks.remove(key);
        boolean fresh = chunk == null;
        if (fresh) chunk = new Chunk(this, cx, cz);
        chunks.put(key, chunk);
        if (fresh) {
            if (chunkGenerator != null) chunkGenerator.generate(chunk);
        } else {
            restoreTileEntities(chunk);
        }
        if (fill != null) fill.accept(chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        for (Consumer<Chunk> l : new ArrayList<>(chunkLoadListeners)) l.accept(chunk);
        return chunk;
    }

    /** Unloads a chunk: its tile entities are written to NBT and dropped; blocks are kept for reload. */
    public void unloadChunk(int cx, int cz) {
        long key = chunkKey(cx, cz);
        Chunk chunk = chunks.remove(key);
        if (chunk == null) return;
        chunk.getSavedTileEntities().clear();
        Iterator<Map.Entry<BlockPos, TileEntity>> it = tileEntities.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, TileEntity> e = it.next();
            BlockPos p = e.getKey();
            if ((p.func_177958_n() >> 4) == cx && (p.func_177952_p() >> 4) == cz) {
                chunk.getSavedTileEntities().put(p, e.getValue().func_189515_b(new CompoundNBT()));
                field_175730_i.remove(e.getValue());
                it.remove();
            }
        }
        unloadedChunks.put(key, chunk);
    }

    private void restoreTileEntities(Chunk chunk) {
        for (Map.Entry<BlockPos, CompoundNBT> e : chunk.getSavedTileEntities().entrySet()) {
            BlockState state = chunk.func_180495_p(e.getKey());
            // Made anew from the type its tag names (else from the block), then read from the tag.
            String id = e.getValue().func_74779_i("id");
            TileEntityType<?> type = id.isEmpty() ? null : ForgeRegistries.TILE_ENTITIES.getValue(new ResourceLocation(id));
            TileEntity te = type != null ? type.create() : createTileEntity(state);
            if (te != null) {
                te.func_230337_a_(state, e.getValue());
                setTileEntity(e.getKey(), te);
            }
        }
        chunk.getSavedTileEntities().clear();
    }

    private Chunk chunkAt(BlockPos pos) {
        return func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    private static boolean outOfHeight(BlockPos pos) {
        return pos.func_177956_o() < 0 || pos.func_177956_o() >= Chunk.HEIGHT;
    }

    // --- blocks ---

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        if (outOfHeight(pos)) return Blocks.field_150350_a.func_176223_P();
        return chunkAt(pos).func_180495_p(pos);
    }

    /**
     * Sets a block state. A changed block loses its tile entity; a block that has one gets a new one.
     * Returns false when nothing changed.
     */
    public boolean func_175656_a(BlockPos pos, BlockState state) {
        if (outOfHeight(pos)) return false;
        BlockPos key = pos.func_185334_h();
        BlockState old = chunkAt(key).func_177436_a(key, state, false);
        if (old == state) return false;
        Block oldBlock = old.func_177230_c();
        Block newBlock = state.func_177230_c();
        if (oldBlock != newBlock) removeTileEntity(key);
        if (newBlock.hasTileEntity(state) && tileEntities.get(key) == null) {
            TileEntity te = createTileEntity(state);
            if (te != null) setTileEntity(key, te);
        }
        if (oldBlock != newBlock && !isClient) newBlock.func_220082_b(state, this, key, old, false);
        func_184138_a(key, old, state, 3);
        return true;
    }

    /** Removes the block (sets air). */
    public boolean func_217377_a(BlockPos pos, boolean isMoving) {
        return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    /** Notifies listeners that a block changed (the client side hooks in here). */
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (BlockUpdateListener l : new ArrayList<>(blockUpdateListeners)) {
            l.blockUpdated(this, pos, oldState, newState, flags);
        }
    }

    /** True when no non-air block is above the position. */
    public boolean func_226660_f_(BlockPos pos) {
        Chunk chunk = chunkAt(pos);
        for (int y = Math.max(0, pos.func_177956_o() + 1); y < Chunk.HEIGHT; y++) {
            BlockPos p = new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
            if (!chunk.func_180495_p(p).func_196958_f()) return false;
        }
        return true;
    }

    // --- tile entities ---

    /** Every tile entity in loaded chunks (a client draws these). */
    public java.util.Collection<TileEntity> loadedTileEntities() {
        return java.util.Collections.unmodifiableCollection(tileEntities.values());
    }

    private TileEntity createTileEntity(BlockState state) {
        Block block = state.func_177230_c();
        if (!block.hasTileEntity(state)) return null;
        if (block instanceof ITileEntityProvider provider) return provider.func_196283_a_(this);
        return null;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        if (outOfHeight(pos)) return null;
        chunkAt(pos);
        return tileEntities.get(pos.func_185334_h());
    }

    /** Places a tile entity (setting its world and position), replacing any at that position. */
    public void setTileEntity(BlockPos pos, TileEntity te) {
        BlockPos key = pos.func_185334_h();
        removeTileEntity(key);
        te.field_145850_b = this;
        te.field_174879_c = key;
        tileEntities.put(key, te);
        if (te instanceof ITickableTileEntity) field_175730_i.add(te);
    }

    public void removeTileEntity(BlockPos pos) {
        TileEntity te = tileEntities.remove(pos.func_185334_h());
        if (te != null) {
            field_175730_i.remove(te);
            te.func_145843_s();
        }
    }

    /** Ticks every ticking tile entity still in the world (over a snapshot). */
    public void tickTileEntities() {
        for (TileEntity te : new ArrayList<>(field_175730_i)) {
            if (field_175730_i.contains(te)) ((ITickableTileEntity) te).func_73660_a();
        }
    }

    // --- entities ---

    /** Adds an entity (it now belongs to this world). */
    public boolean func_217376_c(Entity entity) {
        entity.field_70170_p = this;
        if (!entities.contains(entity)) entities.add(entity);
        if (entity instanceof PlayerEntity p && !players.contains(p)) players.add(p);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        if (entity instanceof PlayerEntity) players.remove(entity);
    }

    /** Advances every entity's tick counter. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) e.tick();
    }

    /** Living entities of the class whose bounding boxes meet the box. */
    @SuppressWarnings("unchecked")
    public <T extends LivingEntity> List<T> func_217357_a(Class<? extends T> cls, AxisAlignedBB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (cls.isInstance(e) && e.func_174813_aQ().intersects(box)) out.add((T) e);
        }
        return out;
    }

    public PlayerEntity func_217371_b(UUID uuid) {
        for (PlayerEntity p : players) {
            if (p.func_110124_au().equals(uuid)) return p;
        }
        return null;
    }

    // --- sounds and particles (recorded) ---

    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        sounds.add(new SoundRecord(player, pos, sound, category, volume, pitch));
    }

    public void func_195594_a(IParticleData type, double x, double y, double z,
                              double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new ParticleRecord(type, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0));
    }
}
