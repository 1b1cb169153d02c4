/*
 * Drives the client side against the integrated server. A ClientSync mirrors the server overworld
 * into a client world, with chunks sent on demand; a server-side miner sets, breaks and sieves,
 * and a fresh client player in each test holds the analyzer, moves and turns. Marker tests count
 * client ticks and read the particles the client world records. Speck tests build a slab scene on
 * the server, draw frames and map the captured quads back to world blocks. Sieve tests tick the
 * server and read the textured vertices drawn inside the sieve's block.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import host.BlockBreaking;
import host.BlockUsing;
import host.ClientLoop;
import host.ClientSync;
import host.GameLoop;
import host.ItemUsing;
import host.Players;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J24-J26: the client side, run from the host's client loop (area x/z 4000..4200). */
class ClientRenderTest {
    private static MinecraftServer server;
    private static ServerWorld overworld;
    /** The integrated server's overworld as the client holds it. */
    private static ClientSync sync;
    /**
     * Online for the whole class; its block changes reach the client world, as the break checks
     * show.
     */
    private static ServerPlayerEntity miner;
    private ClientWorld world;
    private ClientPlayerEntity player;

    @BeforeAll
    static void startClient() {
        server = TestHost.server();
        overworld = server.overworld();
        // Chunks reach the client only through sendChunk, which scene and placeSieve call for the
        // areas they use.
        sync = new ClientSync(overworld);
        miner = Players.join(server, "I6Miner", 4100.5, 70, 4100.5);
    }

    @AfterAll
    static void stopClient() {
        Players.logout(server, miner);
        sync.close();
    }

    @BeforeEach
    void joinClient() {
        // Position, held items and rotation start over in each test; the client-wide marker
        // counter does not, hence syncMarkers.
        world = sync.clientWorld();
        player = new ClientPlayerEntity(world, "I6Client");
        ClientLoop.join(world, player);
    }

    @AfterEach
    void leaveClient() {
        // Particles pile up in the client world across ticks; clearing them keeps one test's
        // markers out of the next.
        ClientLoop.leave();
        world.particles.clear();
    }

    // --- J24: chunk boundary markers ---

    private ItemStack holdAnalyzer() {
        ItemStack analyzer = new ItemStack(ModItems.XRF_ANALYZER.get());
        player.setItemSlot(EquipmentSlotType.MAINHAND, analyzer);
        return analyzer;
    }

    /** Ticks until the markers appear (the counter is shared by the whole client), then clears them. */
    private void syncMarkers() {
        // Markers come every twentieth tick, so 20 ticks always suffice; after the clear the next
        // batch is exactly 20 ticks away, which the tests count from.
        for (int i = 0; i < 20 && world.particles.isEmpty(); i++) ClientLoop.tick();
        assertTrue(!world.particles.isEmpty(), "markers within 20 ticks");
        world.particles.clear();
    }

    private Set<Double> particleYs() {
        Set<Double> ys = new TreeSet<>();
        for (World.ParticleRecord p : world.particles) ys.add(p.y());
        return ys;
    }

    @Test
    void markersOutlineTheChunkEveryTwentiethTick() {
        player.setPosition(4008.5, 120, 4040.5); // chunk x 4000..4015, z 4032..4047, above every layer
        holdAnalyzer();
        syncMarkers();
        ClientLoop.ticks(19);
        assertEquals(0, world.particles.size());
        ClientLoop.tick();
        assertEquals(72, world.particles.size()); // 3 heights x 4 edges x 6 markers
        for (World.ParticleRecord p : world.particles) {
            assertEquals(ParticleTypes.field_197624_q, p.type());
            boolean onEdge = p.x() == 4000 || p.x() == 4016 || p.z() == 4032 || p.z() == 4048;
            assertTrue(onEdge, "on a chunk edge: " + p);
        }
        // The player's y of 120 minus 3, itself and plus 3, each half a block up.
        assertEquals(Set.of(117.5, 120.5, 123.5), particleYs());
    }

    /**
     * The counter holds 10 when the analyzer leaves the hand; the empty hand, the pause and the
     * switched-off display add nothing over 90 ticks, and an off-hand analyzer counts as held, so
     * markers return after exactly 10 more.
     */
    @Test
    void counterAdvancesOnlyWhileAnEnabledAnalyzerIsHeldAndTheGameRuns() {
        player.setPosition(4008.5, 120, 4040.5);
        ItemStack analyzer = holdAnalyzer();
        syncMarkers();
        ClientLoop.ticks(10);
        player.setItemSlot(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
        ClientLoop.ticks(30);
        player.setItemSlot(EquipmentSlotType.OFFHAND, analyzer);
        Minecraft.func_71410_x().setPaused(true);
        ClientLoop.ticks(30);
        Minecraft.func_71410_x().setPaused(false);
        player.setItemSlot(EquipmentSlotType.OFFHAND, ItemStack.field_190927_a);
        player.setItemSlot(EquipmentSlotType.MAINHAND, analyzer);
        // Using the analyzer while sneaking toggles its display; the second use turns it back on
        // before the final count.
        player.setSneaking(true);
        ItemUsing.useItem(player, Hand.MAIN_HAND); // display off
        ClientLoop.ticks(30);
        assertEquals(0, world.particles.size());
        ItemUsing.useItem(player, Hand.MAIN_HAND); // display on again
        player.setSneaking(false);
        player.setItemSlot(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
        player.setItemSlot(EquipmentSlotType.OFFHAND, analyzer);
        // 10 ticks before plus 10 now make the period of 20.
        ClientLoop.ticks(9);
        assertEquals(0, world.particles.size());
        ClientLoop.tick();
        assertEquals(72, world.particles.size());
    }

    /**
     * Rings are drawn at a layer bound's height plus half, beside the three marker heights, only
     * while that bound is within 7 blocks of the player's y.
     */
    @Test
    void layerRingsOnlyForBoundsWithinSevenBlocks() {
        holdAnalyzer();
        player.setPosition(4008.5, 50, 4040.5); // andesite 48..58: 48 is 2 away, 58 is 8 away
        syncMarkers();
        ClientLoop.ticks(20);
        // 47.5, 50.5 and 53.5 are the markers around y 50; 48.5 is the ring for bound 48.
        assertEquals(Set.of(47.5, 48.5, 50.5, 53.5), particleYs());
        List<World.ParticleRecord> ring = world.particles.stream().filter(p -> p.y() == 48.5).toList();
        assertEquals(16, ring.size()); // the square's perimeter, offsets -7..+5 in steps of 3
        for (World.ParticleRecord p : ring) {
            // Player x 4008.5 and z 4040.5 with offsets -7 and +5 give 4001.5..4013.5 and
            // 4033.5..4045.5; the second check keeps each particle on the square's edge.
            assertTrue(p.x() >= 4001.5 && p.x() <= 4013.5 && p.z() >= 4033.5 && p.z() <= 4045.5, p.toString());
            assertTrue(p.x() == 4001.5 || p.x() == 4013.5 || p.z() == 4033.5 || p.z() == 4045.5, p.toString());
        }
        world.particles.clear();
        player.setPosition(4008.5, 53, 4040.5); // both bounds 5 away
        ClientLoop.ticks(20);
        assertEquals(Set.of(48.5, 50.5, 53.5, 56.5, 58.5), particleYs());
        // 72 markers plus two 16-particle rings, at 48.5 and 58.5.
        assertEquals(72 + 32, world.particles.size());
    }

    // --- J25: vein specks ---

    /** Centre of the speck scenes: a stone slab at y 49..51 in cleared air, rare rock in its middle layer. */
    private static final BlockPos C = new BlockPos(4100, 50, 4100);

    /** One speck quad: the block it sits on, its centre's world y, its normal and its alpha. */
    private record Speck(BlockPos block, double y, float nx, float ny, float nz, float alpha) {
    }

    /**
     * Clears a 35 by 35 box from y 36 to 66 around C, fills a 29 by 29 slab at y 49..51, puts rare
     * rock at y 50 at each (dx, dz) pair of offsets, and sends the client whichever of the 3x3
     * chunks around C it lacks; offsets must come in x, z pairs.
     */
    private static void scene(int... rareOffsets) {
        BlockState air = Blocks.field_150350_a.func_176223_P();
        BlockState stone = Blocks.field_150348_b.func_176223_P();
        for (int x = -17; x <= 17; x++) {
            for (int z = -17; z <= 17; z++) {
                for (int y = 36; y <= 66; y++) {
                    boolean slab = Math.abs(x) <= 14 && Math.abs(z) <= 14 && y >= 49 && y <= 51;
                    overworld.func_175656_a(new BlockPos(C.func_177958_n() + x, y, C.func_177952_p() + z),
                            slab ? stone : air);
                }
            }
        }
        for (int i = 0; i < rareOffsets.length; i += 2) {
            overworld.func_175656_a(C.func_177982_a(rareOffsets[i], 0, rareOffsets[i + 1]),
                    ModBlocks.ANDESITE_ROCK_RARE.get().func_176223_P());
        }
        // C lies in chunk 256 (4096..4111), and the box from 4083 to 4117 spans chunks 255 to 257.
        int cx = C.func_177958_n() >> 4;
        int cz = C.func_177952_p() >> 4;
        for (int x = cx - 1; x <= cx + 1; x++) {
            for (int z = cz - 1; z <= cz + 1; z++) {
                if (!sync.isSent(x, z)) sync.sendChunk(x, z);
            }
        }
    }

    /** The client player stands 10 above the slab's rare layer, looking straight down. */
    private void standAboveSlab() {
        player.setPosition(C.func_177958_n() + 0.5, 60, C.func_177952_p() + 0.5);
        player.setRotation(0, 90);
    }

    /** Finishes any rebuild under way, lets the 20-tick rebuild start, and draws the frame that completes it. */
    private static List<Speck> specksAfterRebuild() {
        ClientLoop.frame();
        ClientLoop.ticks(20);
        return specks(ClientLoop.frame());
    }

    /**
     * Turns each quad of the one render type the specks use into a Speck; vertices come in fours
     * with colour 1, 0.75, 0 and are camera-relative, so the camera position is added back.
     */
    private static List<Speck> specks(List<IRenderTypeBuffer.Impl.Batch> batches) {
        Vector3d cam = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c();
        List<Speck> out = new ArrayList<>();
        for (IRenderTypeBuffer.Impl.Batch batch : batches) {
            if (batch.type() != RenderType.func_228657_l_()) continue;
            List<BufferBuilder.Vertex> v = batch.vertices();
            for (int i = 0; i < v.size(); i += 4) {
                BufferBuilder.Vertex a = v.get(i);
                assertEquals(1.0f, a.r());
                assertEquals(0.75f, a.g());
                assertEquals(0.0f, a.b());
                double x = 0, y = 0, z = 0;
                for (int k = i; k < i + 4; k++) {
                    x += v.get(k).x() / 4.0;
                    y += v.get(k).y() / 4.0;
                    z += v.get(k).z() / 4.0;
                }
                // the quad lies just off a face: half a block against its normal is inside the block
                BlockPos block = new BlockPos(Math.floor(x + cam.field_72450_a - a.nx() / 2),
                        Math.floor(y + cam.field_72448_b - a.ny() / 2), Math.floor(z + cam.field_72449_c - a.nz() / 2));
                // A top-face speck on a block at y 51 has its centre near 52 and a bottom-face
                // speck under y 49 near 49; minus half the normal these floor to 51 and 49.
                out.add(new Speck(block, y + cam.field_72448_b, a.nx(), a.ny(), a.nz(), a.a()));
            }
        }
        return out;
    }

    private static Set<BlockPos> blocks(List<Speck> specks) {
        Set<BlockPos> out = new HashSet<>();
        for (Speck s : specks) out.add(s.block());
        return out;
    }

    /** The slab blocks above and below a rare rock's layer within 3 steps of its column: those facing air. */
    private static Set<BlockPos> airFacingAround(int dx, int dz) {
        // Columns within Manhattan distance 3: 1 + 4 + 8 + 12 = 25, each giving the block just
        // above and just below y 50, so 50 blocks per rock.
        Set<BlockPos> out = new HashSet<>();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                if (Math.abs(x) + Math.abs(z) > 3) continue;
                out.add(C.func_177982_a(dx + x, 1, dz + z));
                out.add(C.func_177982_a(dx + x, -1, dz + z));
            }
        }
        return out;
    }

    /**
     * Rocks 12 apart at x -6 and +6 give footprints that do not overlap, so each block belongs to
     * one vein.
     */
    @Test
    void specksAroundRareRockAndRebuiltAfterABreak() {
        scene(-6, 0, 6, 0);
        standAboveSlab();
        List<Speck> specks = specksAfterRebuild();
        Set<BlockPos> expected = airFacingAround(-6, 0);
        expected.addAll(airFacingAround(6, 0));
        assertEquals(expected, blocks(specks));
        Map<BlockPos, Integer> perBlock = new HashMap<>();
        for (Speck s : specks) perBlock.merge(s.block(), 1, Integer::sum);
        assertEquals(4, perBlock.get(C.func_177982_a(-6, 1, 0))); // right above the rock: 4 specks, opaque
        assertEquals(2, perBlock.get(C.func_177982_a(-4, 1, 0))); // squared distance 5: 2 specks
        assertEquals(1, perBlock.get(C.func_177982_a(-3, 1, 0))); // squared distance 10: 1 speck
        for (Speck s : specks) {
            if (s.block().equals(C.func_177982_a(-6, 1, 0))) assertEquals(1.0f, s.alpha());
            if (s.block().equals(C.func_177982_a(-3, 1, 0))) assertEquals(0.25f, s.alpha());
            // the slab's bottom layer has air only below: specks on its bottom face; the top layer on its top
            if (s.block().func_177956_o() == 49) {
                assertEquals(List.of(0f, -1f, 0f), List.of(s.nx(), s.ny(), s.nz()));
                assertEquals(49, s.y(), 0.01);
            } else {
                assertEquals(List.of(0f, 1f, 0f), List.of(s.nx(), s.ny(), s.nz()));
                assertEquals(52, s.y(), 0.01);
            }
        }

        // owned holds the 50 blocks of the vein being broken, and ownedSpecks how many specks they
        // had before the break.
        BlockPos broken = C.func_177982_a(-6, 0, 0);
        Set<BlockPos> owned = airFacingAround(-6, 0);
        long ownedSpecks = specks.stream().filter(s -> owned.contains(s.block())).count();
        assertTrue(BlockBreaking.breakBlock(miner, broken));
        assertTrue(world.func_180495_p(broken).func_196958_f());
        // the broken rock's specks fade out over the next 39 frames while the rebuild (from the next tick) runs
        for (int frame = 1; frame < 40; frame++) {
            if (frame == 2) ClientLoop.tick();
            List<Speck> drawn = specks(ClientLoop.frame());
            List<Speck> fading = drawn.stream().filter(s -> owned.contains(s.block())).toList();
            assertEquals(ownedSpecks, fading.size());
            // Every fading speck shares one alpha whatever it had before: frame 1 gives 39/40 x
            // 0.75 = 0.73125, frame 20 gives 0.375.
            for (Speck s : fading) assertEquals((40 - frame) / 40f * 0.75f, s.alpha(), 1e-6);
            // Frame 1 draws only the fading specks; from frame 2, after one client tick, the vein
            // at +6 is drawn again.
            Set<BlockPos> live = frame == 1 ? Set.of() : airFacingAround(6, 0);
            assertEquals(live, blocks(drawn.stream().filter(s -> !owned.contains(s.block())).toList()));
        }
        assertEquals(airFacingAround(6, 0), blocks(specks(ClientLoop.frame())));
    }

    /**
     * (-5, 50, 0) faces stone on every side until (-4, 50, 0) is broken; the last two frames,
     * drawn without a tick, show that specks behind the player are dropped and restored frame by
     * frame.
     */
    @Test
    void specksOnlyOnAirFacesInsideTheViewCone() {
        scene(-6, 0);
        standAboveSlab();
        BlockPos side = C.func_177982_a(-5, 0, 0); // beside the rock in its layer: stone all round
        assertFalse(blocks(specksAfterRebuild()).contains(side));

        assertTrue(BlockBreaking.breakBlock(miner, C.func_177982_a(-4, 0, 0))); // now air to its east
        List<Speck> sideSpecks = specksAfterRebuild().stream().filter(s -> s.block().equals(side)).toList();
        // One step from the rock gives 4 specks, like the block right above it in the previous
        // test, all on the east face.
        assertEquals(4, sideSpecks.size());
        for (Speck s : sideSpecks) assertEquals(List.of(1f, 0f, 0f), List.of(s.nx(), s.ny(), s.nz()));

        player.setRotation(0, -90); // looking up: every speck is behind the player
        assertEquals(List.of(), specks(ClientLoop.frame()));
        player.setRotation(0, 90);
        assertTrue(blocks(specks(ClientLoop.frame())).contains(side));
    }

    /**
     * Offsets -9, 0 and +9 put the five non-corner rocks at squared horizontal distance 0 or 81
     * from the player and the four corners at 162; six veins fit the cap, so the five nearer are
     * kept whole and exactly one corner, the tie broken in a way the test does not fix.
     */
    @Test
    void specksCappedKeepingTheNearestVeins() {
        // nine lone rocks 9 apart: each would speck 90 blocks (50 facing air); 500 is reached after 6
        int[] grid = new int[18];
        for (int i = 0; i < 9; i++) {
            grid[2 * i] = (i % 3 - 1) * 9;
            grid[2 * i + 1] = (i / 3 - 1) * 9;
        }
        scene(grid);
        standAboveSlab();
        Set<BlockPos> drawn = blocks(specksAfterRebuild());
        assertEquals(6 * 50, drawn.size());
        int corners = 0;
        for (int i = 0; i < 9; i++) {
            Set<BlockPos> own = airFacingAround(grid[2 * i], grid[2 * i + 1]);
            boolean all = drawn.containsAll(own);
            // The cap works per vein: each vein is drawn in full or not at all.
            assertTrue(all || own.stream().noneMatch(drawn::contains));
            boolean corner = grid[2 * i] != 0 && grid[2 * i + 1] != 0;
            if (!corner) assertTrue(all, "nearer vein kept");
            else if (all) corners++;
        }
        assertEquals(1, corners);
    }

    // --- J26: the sieve's rubble ---

    private static final ResourceLocation STONE_RUBBLE_TEXTURE =
            new ResourceLocation("prospectoroverhaul", "textures/block/stone_rubble.png");

    /**
     * Places a basic sieve at y 110, z 4150 through the miner standing at z 4151.5, sending the
     * chunk first if needed; each test passes its own x so sieves do not collide.
     */
    private static BlockPos placeSieve(int x) {
        BlockPos pos = new BlockPos(x, 110, 4150);
        if (!sync.isSent(x >> 4, 4150 >> 4)) sync.sendChunk(x >> 4, 4150 >> 4);
        miner.setPosition(x + 0.5, 110, 4151.5);
        miner.setItemSlot(EquipmentSlotType.MAINHAND, new ItemStack(ModItems.SIEVE_BASIC_ITEM.get()));
        assertTrue(BlockUsing.placeBlock(miner, Hand.MAIN_HAND, pos));
        return pos;
    }

    /** The miner keeps right-clicking the sieve with the held rubble while the server ticks. */
    private static void sieve(BlockPos pos, int ticks) {
        // Use is repeated every tick because the sieve pauses once more than 500 ms pass without
        // use.
        for (int i = 0; i < ticks; i++) {
            BlockUsing.useBlock(miner, Hand.MAIN_HAND, pos);
            GameLoop.tickWorld(overworld);
        }
    }

    /** World positions of the textured vertices the frame drew inside the block at pos, by texture (each one a PNG on the classpath). */
    private static Map<ResourceLocation, List<Vector3d>> rubbleAt(BlockPos pos) {
        // Adding the camera position to each vertex and flooring finds its block; only vertices
        // inside pos are kept, grouped by their batch's texture, and untextured batches are
        // skipped.
        List<IRenderTypeBuffer.Impl.Batch> batches = ClientLoop.frame();
        Vector3d cam = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c();
        Map<ResourceLocation, List<Vector3d>> out = new HashMap<>();
        for (IRenderTypeBuffer.Impl.Batch batch : batches) {
            if (batch.type().texture() == null) continue;
            for (BufferBuilder.Vertex v : batch.vertices()) {
                Vector3d w = new Vector3d(v.x() + cam.field_72450_a, v.y() + cam.field_72448_b, v.z() + cam.field_72449_c);
                if (new BlockPos(Math.floor(w.field_72450_a), Math.floor(w.field_72448_b),
                        Math.floor(w.field_72449_c)).equals(pos)) {
                    out.computeIfAbsent(batch.type().texture(), t -> {
                        // A texture location maps to /assets/namespace/path on the classpath; a
                        // missing file fails at its first vertex.
                        assertNotNull(ClientRenderTest.class.getResource("/assets/" + t.getNamespace() + "/" + t.getPath()), t + " missing");
                        return new ArrayList<>();
                    }).add(w);
                }
            }
        }
        return out;
    }

    /** The rubble box at a progress: 14 pixels square, its bottom lifted by progress x 8.5 px, top at 8.5 px. */
    private static void assertRubbleBox(BlockPos pos, List<Vector3d> vertices, double progress) {
        // Six faces of four vertices. At progress 0.25 the bottom sits at 2.125/16 of the block
        // and the top at 8.5/16, with x and z from 1/16 to 15/16.
        assertEquals(24, vertices.size());
        double[] min = {1e9, 1e9, 1e9};
        double[] max = {-1e9, -1e9, -1e9};
        for (Vector3d v : vertices) {
            double[] c = {v.field_72450_a - pos.func_177958_n(), v.field_72448_b - pos.func_177956_o(),
                    v.field_72449_c - pos.func_177952_p()};
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], c[i]);
                max[i] = Math.max(max[i], c[i]);
            }
        }
        double e = 1e-4;
        assertEquals(1 / 16.0, min[0], e);
        assertEquals(15 / 16.0, max[0], e);
        assertEquals(1 / 16.0, min[2], e);
        assertEquals(15 / 16.0, max[2], e);
        assertEquals(progress * 8.5 / 16, min[1], e);
        assertEquals(8.5 / 16, max[1], e);
    }

    /**
     * The cycle lasts 80 ticks: 20 ticks give progress 0.25 and 40 more 0.75, so the bottom rises
     * from about 0.13 to about 0.40 of the block while the top stays.
     */
    @Test
    void sievingRubbleDrawnShrinkingAsItGoes() {
        BlockPos pos = placeSieve(4150);
        miner.setItemSlot(EquipmentSlotType.MAINHAND, new ItemStack(ModItems.STONE_RUBBLE_ITEM.get(), 4));
        player.setPosition(4150.5, 111, 4153.5);
        sieve(pos, 20);
        Map<ResourceLocation, List<Vector3d>> drawn = rubbleAt(pos);
        assertEquals(Set.of(STONE_RUBBLE_TEXTURE), drawn.keySet());
        assertRubbleBox(pos, drawn.get(STONE_RUBBLE_TEXTURE), 20 / 80.0);
        sieve(pos, 40);
        assertRubbleBox(pos, rubbleAt(pos).get(STONE_RUBBLE_TEXTURE), 60 / 80.0);
    }

    /**
     * copy is the client world's tile entity, so the paused and finished states checked are the
     * ones synced to the client.
     */
    @Test
    void rubbleDrawnOnlyWhileSievingOrPaused() throws InterruptedException {
        BlockPos pos = placeSieve(4152);
        player.setPosition(4152.5, 111, 4153.5);
        assertEquals(Map.of(), rubbleAt(pos)); // idle, empty
        miner.setItemSlot(EquipmentSlotType.MAINHAND, new ItemStack(ModItems.ANDESITE_RUBBLE_ITEM.get(), 4));
        sieve(pos, 10);
        Thread.sleep(600); // the player lets go: past the 500 ms of use, the next tick pauses it
        GameLoop.tickWorld(overworld);
        SieveTileEntity copy = (SieveTileEntity) world.func_175625_s(pos);
        assertTrue(copy.isPaused() && !copy.isSieving());
        ResourceLocation andesite = new ResourceLocation("prospectoroverhaul", "textures/block/andesite_rubble.png");
        assertRubbleBox(pos, rubbleAt(pos).get(andesite), 10 / 80.0);
        sieve(pos, 70); // resumed by the first click, then to the end of the cycle
        // 10 + 70 = 80 ticks ends the cycle: neither paused nor sieving, and nothing drawn.
        assertFalse(copy.isPaused() || copy.isSieving());
        assertEquals(Map.of(), rubbleAt(pos));
    }

    /**
     * Flint has no rubble texture, so a sieve whose saved rubble type names it draws nothing while
     * it is working or paused.
     */
    @Test
    void noRubbleDrawnForATypeWithoutTexture() {
        BlockPos pos = placeSieve(4154);
        miner.setItemSlot(EquipmentSlotType.MAINHAND, new ItemStack(ModItems.STONE_RUBBLE_ITEM.get(), 4));
        player.setPosition(4154.5, 111, 4153.5);
        sieve(pos, 20);
        // the world is saved with flint in the sieve (as a save from another mod's rubble would be) and loaded again
        Chunk chunk = overworld.func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        // The client's chunk is dropped, the sieve's saved tag edited, and the chunk loaded again,
        // so the client tile entity is rebuilt from the edited tag.
        sync.unloadChunk(chunk.getChunkX(), chunk.getChunkZ());
        CompoundNBT saved = chunk.getSavedTileEntities().get(pos);
        saved.func_74778_a("rubbleType", Items.field_151145_ak.getRegistryName().toString());
        sync.loadChunk(chunk.getChunkX(), chunk.getChunkZ());
        SieveTileEntity copy = (SieveTileEntity) world.func_175625_s(pos);
        assertEquals(Items.field_151145_ak, copy.getRubbleType());
        // No click follows the reload, and pausing depends on wall-clock time since the last use,
        // so either state may hold.
        assertTrue(copy.isSieving() || copy.isPaused());
        assertEquals(Map.of(), rubbleAt(pos));
    }
}
