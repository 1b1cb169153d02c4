/*
 * Integration tests for the mod's chunk processing. Each test compares chunks loaded through the
 * server with what the host's terrain generator makes for the same coordinates before any mod
 * runs. Tests on the shared server each claim their own chunk coordinates, and fresh checks this,
 * because a loaded chunk is not processed again. Tests that need a restart run their own server in
 * a temporary folder and stop it in finally. Config changes go through set, which records each
 * original value once, so restoreConfig after each test, or mid-test, puts them back.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zalvano.prospectoroverhaul.config.WorldgenConfig;
import com.zalvano.prospectoroverhaul.worldgen.ProspectorSavedData;
import com.zalvano.prospectoroverhaul.worldgen.StoneLayerChunkGenerator;

import host.ClientSync;
import host.TerrainGenerator;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21 world generation on chunk load, J22 server start; shared overworld chunks 188..211. */
class WorldGenTest {
    @BeforeAll
    static void loadMod() {
        // Makes sure the mod is loaded once before any test.
        TestHost.host();
    }

    private static final WorldgenConfig CFG = WorldgenConfig.COMMON;
    private static final Block STONE = Blocks.field_150348_b;
    private static final Block BEDROCK = Blocks.field_150357_h;
    /**
     * Vanilla ore blocks counted by ores(); after processing, none of them may remain.
     */
    private static final Block[] ORES = {Blocks.field_150365_q, Blocks.field_150366_p, Blocks.field_150352_o,
        Blocks.field_150482_ag, Blocks.field_150412_bA, Blocks.field_150369_x, Blocks.field_150450_ax};

    /**
     * One stone band: the host stone, the mod's rare rock that takes its place in veins, and the
     * inclusive y range of the default flat layering.
     */
    record Layer(Block host, Block rare, int min, int max) {}

    /**
     * Original values keyed by config entry, in the order they were first changed.
     */
    private final Map<ConfigValue<Object>, Object> saved = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private <T> void set(ConfigValue<T> value, T v) {
        // putIfAbsent keeps the first original, even when one entry is set twice.
        saved.putIfAbsent((ConfigValue<Object>) value, value.get());
        value.set(v);
    }

    @AfterEach
    void restoreConfig() {
        // Restores every recorded entry and then forgets them, so a mid-test call followed by the
        // @AfterEach call is harmless.
        saved.forEach(ConfigValue::set);
        saved.clear();
    }

    private static List<Layer> layers() {
        TestHost.host();
        // The five default bands from top to bottom; together they cover y 1 to 58 with no gaps,
        // and above them lies plain stone.
        return List.of(new Layer(Blocks.field_196656_g, ModBlocks.ANDESITE_ROCK_RARE.get(), 48, 58),
                new Layer(Blocks.field_196654_e, ModBlocks.DIORITE_ROCK_RARE.get(), 37, 47),
                new Layer(Blocks.field_196650_c, ModBlocks.GRANITE_ROCK_RARE.get(), 26, 36),
                new Layer(Blocks.field_235337_cO_, ModBlocks.BASALT_ROCK_RARE.get(), 13, 25),
                new Layer(Blocks.field_235406_np_, ModBlocks.BLACKSTONE_ROCK_RARE.get(), 1, 12));
    }

    /** The block flat layering gives stone at y (default ranges, stone from 59). */
    private static Block flatLayer(int y) {
        // For example, y 30 lies inside 26..36 and gives that band's host, while y 59 or 0 falls
        // outside every band and gives stone.
        for (Layer l : layers()) if (y >= l.min && y <= l.max) return l.host;
        return STONE;
    }

    private static Block at(Chunk c, int x, int y, int z) {
        // x and z are local to the chunk (0..15); adding the chunk index shifted left by 4 turns
        // them into world coordinates.
        return c.func_180495_p(new BlockPos((c.getChunkX() << 4) + x, y, (c.getChunkZ() << 4) + z)).func_177230_c();
    }

    private static int count(Chunk c, Block b, int minY, int maxY) {
        int n = 0;
        // Scans all 256 columns over the inclusive range minY..maxY.
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = minY; y <= maxY; y++) if (at(c, x, y, z) == b) n++;
        return n;
    }

    private static int ores(Chunk c) {
        int n = 0;
        for (Block ore : ORES) n += count(c, ore, 0, 255);
        return n;
    }

    /** The solid blocks at one height. */
    private static Set<Block> blocksAt(Chunk c, int y) {
        Set<Block> out = new HashSet<>();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                if (!c.func_180495_p(new BlockPos((c.getChunkX() << 4) + x, y, (c.getChunkZ() << 4) + z)).func_196958_f())
                    out.add(at(c, x, y, z));
        return out;
    }

    /** The chunk as the host's terrain makes it, before any mod. */
    private static Chunk terrain(int cx, int cz) {
        // A chunk with no world, filled by the host's terrain; it is the baseline the processed
        // result is compared with.
        Chunk c = new Chunk(null, cx, cz);
        new TerrainGenerator().generate(c);
        return c;
    }

    /** Loads a new chunk; its veins are seeded by chunk and world seed, so always the same. */
    private static Chunk fresh(World world, int cx, int cz) {
        // A chunk that is already loaded would not be processed again, so reusing one would make a
        // test check another test's result.
        assertFalse(world.isChunkLoaded(cx, cz), "chunk used twice");
        return world.func_212866_a_(cx, cz);
    }

    private static boolean processed(ServerWorld w, Chunk c) {
        return ProspectorSavedData.get(w).isProcessed(c.func_76632_l().func_201841_a());
    }

    /** J21: an overworld chunk loading on the server is stripped, layered, flattened and marked. */
    @Test
    void chunkLoadLayersStoneStripsOresAndMarksChunk() {
        ServerWorld w = TestHost.server().overworld();
        Chunk c = fresh(w, 188, 188);
        // The baseline must contain ores, otherwise finding none after processing would prove
        // nothing.
        assertTrue(ores(terrain(188, 188)) > 0);
        assertEquals(0, ores(c));
        // Bedrock lies only at y 0, one block per column: 16 × 16 = 256.
        assertEquals(256, count(c, BEDROCK, 0, 0));
        assertEquals(0, count(c, BEDROCK, 1, 255));
        for (Layer l : layers()) {
            // Checks only the rows at least two in from each band edge, where boundary noise
            // cannot reach.
            for (int y = Math.max(1, l.min + 2); y <= l.max - 2; y++) {
                Set<Block> found = blocksAt(c, y);
                found.removeAll(Set.of(l.host, l.rare));
                assertTrue(found.isEmpty(), "y " + y + ": " + found);
            }
        }
        // Rows 61 and 62 are all stone: 2 × 256 = 512.
        assertEquals(512, count(c, STONE, 61, 62));
        assertEquals(256, count(c, Blocks.field_196658_i, TerrainGenerator.TOP, TerrainGenerator.TOP));
        assertTrue(processed(w, c));
    }

    @Test
    void layerBoundariesFlatWithoutNoiseAndShiftedWithIt() {
        ServerWorld w = TestHost.server().overworld();
        set(CFG.enableCustomOres, false);
        set(CFG.layerBoundaryNoiseMax, 0);
        // With no noise and custom ores off, every row from 1 to 62 holds a single kind of block,
        // its band's.
        Chunk flat = fresh(w, 189, 188);
        for (int y = 1; y <= 62; y++) {
            assertEquals(Set.of(flatLayer(y)), blocksAt(flat, y), "y " + y);
        }
        set(CFG.layerBoundaryNoiseMax, 2);
        // With noise up to 2, a boundary's two rows mix both neighbours, while the row 2 above and
        // the row 3 below stay pure. The bounds are one above each band's top.
        Chunk noisy = fresh(w, 190, 188);
        for (int bound : new int[] {59, 48, 37, 26, 13}) {
            Set<Block> both = Set.of(flatLayer(bound), flatLayer(bound - 1));
            assertEquals(both, blocksAt(noisy, bound), "y " + bound);
            assertEquals(both, blocksAt(noisy, bound - 1), "y " + (bound - 1));
            assertEquals(Set.of(flatLayer(bound)), blocksAt(noisy, bound + 2));
            assertEquals(Set.of(flatLayer(bound - 1)), blocksAt(noisy, bound - 3));
        }
    }

    @Test
    void eachWorldgenToggleOff() {
        ServerWorld w = TestHost.server().overworld();
        set(CFG.enableBedrockFlattening, false);
        // Flattening off: bedrock above y 0 stays as in the baseline.
        Chunk kept = fresh(w, 191, 188);
        Chunk ref = terrain(191, 188);
        int bedrockAbove = count(ref, BEDROCK, 1, 4);
        assertTrue(bedrockAbove > 0);
        assertEquals(bedrockAbove, count(kept, BEDROCK, 1, 4));
        assertEquals(256, count(kept, BEDROCK, 0, 0));
        // Resets between toggles, so each chunk has exactly one setting off.
        restoreConfig();

        set(CFG.enableLayeredStone, false);
        // Layering off: rows 5 to 62 are all stone, and flattening still removes the bedrock above
        // y 0.
        Chunk plain = fresh(w, 192, 188);
        for (int y = 5; y <= 62; y++) assertEquals(Set.of(STONE), blocksAt(plain, y), "y " + y);
        assertEquals(0, count(plain, BEDROCK, 1, 4));
        restoreConfig();

        set(CFG.enableCustomOres, false);
        Chunk noOres = fresh(w, 193, 188);
        // Ores off: no rare rock anywhere, while the 26..36 band is still laid, as y 31 shows.
        for (Layer l : layers()) assertEquals(0, count(noOres, l.rare, 0, 255));
        assertSame(Blocks.field_196650_c, at(noOres, 8, 31, 8));
    }

    /**
     * Without duplication and with veins of at least 2 (as the tier allows): Trace veins are single
     * blocks that revert to host stone; Bonanza leaves veins in every layer, inside its Y range, in
     * place of its host stone only.
     */
    @Test
    void richnessTierDecidesVeinsOnlyInTheirLayer() {
        ServerWorld w = TestHost.server().overworld();
        set(CFG.layerBoundaryNoiseMax, 0);
        set(CFG.oreVeinSizeMin, 2);
        set(CFG.dupeChanceClampMin, 0.0);
        set(CFG.dupeChanceClampMax, 0.0);
        set(CFG.exposedDeleteRetryChance, 0.0);
        set(CFG.tierTraceChance, 1.0);
        // With Trace certain, no rare rock survives in any band.
        Chunk trace = fresh(w, 194, 188);
        for (Layer l : layers()) assertEquals(0, count(trace, l.rare, 0, 255));

        // Zeroing all six lower tier chances leaves Bonanza as the only outcome.
        for (ConfigValue<Double> chance : List.of(CFG.tierTraceChance, CFG.tierScantChance, CFG.tierSparseChance,
                CFG.tierLeanChance, CFG.tierAverageChance, CFG.tierRichChance)) {
            set(chance, 0.0);
        }
        Chunk bonanza = fresh(w, 195, 188);
        Chunk ref = terrain(195, 188);
        for (Layer l : layers()) {
            // Every band has at least two rare blocks, and none lie outside its own y range.
            assertTrue(count(bonanza, l.rare, l.min, l.max) >= 2, l.rare.toString());
            assertEquals(count(bonanza, l.rare, 0, 255), count(bonanza, l.rare, l.min, l.max));
        }
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 1; y <= 62; y++) {
                    Block b = at(bonanza, x, y, z);
                    Block before = at(ref, x, y, z);
                    // Positions that were stone, bedrock or ore in the baseline should now hold
                    // their band's host; every other block stays as it was.
                    boolean rock = before == BEDROCK || before == STONE || List.of(ORES).contains(before);
                    Block host = rock ? flatLayer(y) : before;
                    boolean rareOfHost = layers().stream().anyMatch(l -> l.rare == b && l.host == host);
                    // Each position holds either that expected block or the rare rock of that same
                    // host.
                    assertTrue(b == host || rareOfHost, b + " at " + x + "," + y + "," + z);
                }
            }
        }
    }

    /** Documented: "If false, all chunks use Average (1.0x) multipliers". */
    @Test
    void richnessTiersOffUseAverage() {
        ServerWorld w = TestHost.server().overworld();
        set(CFG.oreVeinSizeMin, 2);
        set(CFG.dupeChanceClampMin, 0.0);
        set(CFG.dupeChanceClampMax, 0.0);
        set(CFG.tierTraceChance, 1.0);
        set(CFG.enableRichnessTiers, false);
        // Trace would leave no veins, so rare rock in every band shows that the tier chances were
        // ignored.
        Chunk c = fresh(w, 196, 188);
        for (Layer l : layers()) assertTrue(count(c, l.rare, 0, 255) > 0, l.rare.toString());
    }

    /** Trace with certain growth: one vein per layer grows to the Trace cluster cap of 2. */
    @Test
    void eachLayerGetsOneTierAndOneSetOfVeins() {
        ServerWorld w = TestHost.server().overworld();
        set(CFG.layerBoundaryNoiseMax, 0);
        set(CFG.dupeChanceClampMin, 1.0);
        set(CFG.duplicateOreChaosChance, 0.0);
        set(CFG.exposedDeleteRetryChance, 0.0);
        set(CFG.tierTraceChance, 1.0);
        // With growth certain, duplication chaos at 0 and Trace set, each band's single vein stops
        // at the cap of 2.
        Chunk c = fresh(w, 197, 189);
        int rare = 0;
        for (Layer l : layers()) {
            // No band may exceed 2, and at least one band must have some.
            assertTrue(count(c, l.rare, 0, 255) <= 2, l.rare.toString());
            rare += count(c, l.rare, 0, 255);
        }
        assertTrue(rare > 0);
    }

    @Test
    void chunkProcessedOnceAlsoAfterRestart(@TempDir Path dir) {
        try {
            // Runs its own server in the temporary folder, so chunk 0,0 starts unloaded there.
            ServerWorld w = TestHost.ownServer(dir).overworld();
            Chunk c = w.func_212866_a_(0, 0);
            // No plain stone between 1 and 56 shows that the chunk was layered.
            assertEquals(0, count(c, STONE, 1, 56));
            int rare = 0;
            for (Layer l : layers()) rare += count(c, l.rare, 0, 255);
            assertTrue(rare > 0);
            // Places stone in the granite band and an ore in the diorite band, then reloads. Both
            // read stone and the rare count is unchanged, so the layering and veins were not
            // applied a second time.
            w.func_175656_a(new BlockPos(8, 30, 8), STONE.func_176223_P());
            w.func_175656_a(new BlockPos(8, 40, 8), Blocks.field_150482_ag.func_176223_P());
            w.unloadChunk(0, 0);
            c = w.func_212866_a_(0, 0);
            assertSame(STONE, at(c, 8, 30, 8));
            assertSame(STONE, at(c, 8, 40, 8));
            int rareAgain = 0;
            for (Layer l : layers()) rareAgain += count(c, l.rare, 0, 255);
            assertEquals(rare, rareAgain);

            // The stand-in keeps no blocks across a restart: the marked chunk comes back as new terrain.
            MinecraftServer second = TestHost.ownServer(dir);
            Chunk again = second.overworld().func_212866_a_(0, 0);
            // The processed mark survives the restart: the chunk has no ores, but it is not
            // layered (stone at y 30, no rare rock), while its unmarked neighbour at 1,0 is
            // layered.
            assertTrue(processed(second.overworld(), again));
            assertEquals(0, ores(again));
            assertSame(STONE, at(again, 8, 30, 8));
            for (Layer l : layers()) assertEquals(0, count(again, l.rare, 0, 255));
            assertEquals(0, count(second.overworld().func_212866_a_(1, 0), STONE, 1, 56));
        } finally {
            TestHost.host().stopServer();
        }
    }

    /** Granite fills the middle 3×3 at y 31 in every chunk; basalt fills {5, 4, 9, 0} of the 3×3 at y 19. */
    @Test
    void legacyCheckMarksChunksThatLookProcessed(@TempDir Path dir) {
        try {
            ServerWorld w = TestHost.ownServer(dir).overworld();
            // Basalt count for chunks x = 0 to 3, indexed by chunk x.
            int[] basalt = {5, 4, 9, 0};
            TerrainGenerator terrain = new TerrainGenerator();
            // Replaces the server's generator with the host terrain plus granite at y 31 and
            // basalt at y 19 in the central 3×3 of each chunk.
            w.chunkGenerator = chunk -> {
                terrain.generate(chunk);
                for (int i = 0; i < 9; i++) {
                    int x = (chunk.getChunkX() << 4) + 6 + i % 3, z = (chunk.getChunkZ() << 4) + 6 + i / 3;
                    chunk.func_177436_a(new BlockPos(x, 31, z), Blocks.field_196650_c.func_176223_P(), false);
                    if (i < basalt[chunk.getChunkX()]) {
                        chunk.func_177436_a(new BlockPos(x, 19, z), Blocks.field_235337_cO_.func_176223_P(), false);
                    }
                }
            };
            // Granite, and basalt at 5 of 9, both count as matching layers, enough at the default
            // threshold. The chunk is marked as processed and not layered (stone at y 50), yet it
            // has no ores.
            Chunk twoPass = w.func_212866_a_(0, 0);
            assertTrue(processed(w, twoPass));
            assertSame(STONE, at(twoPass, 8, 50, 8));
            assertEquals(0, ores(twoPass));

            // Basalt at 4 of 9 does not count, so granite alone falls short and the chunk is
            // layered.
            Chunk fourOfNine = w.func_212866_a_(1, 0);
            assertEquals(0, count(fourOfNine, STONE, 1, 56));

            set(CFG.legacyDetectionThreshold, 3);
            // Two matching layers fall short of a threshold of 3, so this chunk is layered.
            assertEquals(0, count(w.func_212866_a_(2, 0), STONE, 1, 56));

            set(CFG.legacyDetectionThreshold, 1);
            // Granite alone meets a threshold of 1, so the chunk with no basalt is left unlayered.
            assertSame(STONE, at(w.func_212866_a_(3, 0), 8, 50, 8));
        } finally {
            TestHost.host().stopServer();
        }
    }

    /** The server's layered chunk reaches a client world as sent. */
    @Test
    void netherAndClientWorldsUntouched() {
        ServerWorld nether = TestHost.server().nether();
        // The same coordinates are used in the nether, a separate world from the overworld chunks.
        Chunk n = fresh(nether, 197, 188);
        Chunk ref = terrain(197, 188);
        ServerWorld w = TestHost.server().overworld();
        Chunk sent = fresh(w, 198, 188);
        ClientSync sync = new ClientSync(w);
        sync.sendChunk(198, 188);
        sync.close();
        Chunk c = sync.clientWorld().func_212866_a_(198, 188);
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 256; y++) {
                    // The nether chunk must match the baseline block for block: no processing
                    // outside the overworld.
                    assertSame(at(ref, x, y, z), at(n, x, y, z));
                    // The client's copy must match the processed server chunk block for block.
                    assertSame(at(sent, x, y, z), at(c, x, y, z));
                }
        assertFalse(processed(nether, n));
        assertTrue(processed(w, sent));
    }

    /** J22: the legacy-check list is parsed once; a server start makes an edited list count. */
    @Test
    void editedLegacyListTakesEffectAfterServerRestart(@TempDir Path dir) {
        try {
            MinecraftServer first = TestHost.ownServer(dir);
            // The unmarked chunk is layered on the first server.
            assertEquals(0, count(first.overworld().func_212866_a_(0, 0), STONE, 1, 56));
            set(CFG.legacyCheckLayers, List.of("minecraft:stone:50", "Minecraft:Stone:45", "minecraft:stone:40"));
            // The edited list is not read again on a running server, so chunk 1,0 is still
            // layered.
            assertEquals(0, count(first.overworld().func_212866_a_(1, 0), STONE, 1, 56));

            // The next server start reads the edited list; chunk 2,0 now counts as processed and
            // stays unlayered.
            MinecraftServer second = TestHost.ownServer(dir);
            Chunk c = second.overworld().func_212866_a_(2, 0);
            assertTrue(processed(second.overworld(), c));
            assertSame(STONE, at(c, 8, 50, 8));
        } finally {
            TestHost.host().stopServer();
            // Restores the config and then clears the cached list, so later servers parse the
            // restored list.
            restoreConfig();
            StoneLayerChunkGenerator.invalidateLegacyCache();
        }
    }
}
