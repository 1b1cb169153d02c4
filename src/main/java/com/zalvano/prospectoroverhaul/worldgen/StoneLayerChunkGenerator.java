/*
 * Rewrites chunks of one dimension on the server as they load. Every load reverts the seven blocks
 * isVanillaOre lists. Once per chunk, it also turns stone up to a configured height into
 * Y-dependent layer blocks and seeds ore veins into each layer. onChunkLoad drives the sequence:
 * ProspectorSavedData records processed chunk keys, and looksAlreadyProcessed, backed by the
 * lazily parsed legacyCheckCache, catches processed chunks whose key was never recorded. Vein
 * placement is seeded from the chunk key and world seed; placeOreVeins rolls a RichnessTier per
 * layer, and placeLayerWithRichness grows veins, then regroups them with findCluster and prunes or
 * enlarges each cluster through duplicateOre using a second Random. All settings are read from
 * WorldgenConfig.COMMON where they are used.
 */
package com.zalvano.prospectoroverhaul.worldgen;

import com.zalvano.prospectoroverhaul.ModBlocks;
import com.zalvano.prospectoroverhaul.ProspectorOverhaul;
import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.WorldgenConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.ResourceLocationException;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Overworld chunk-load handler: strips vanilla ore, converts stone below the
 * configured cutoff into tiered stone layers and places the mod's ore veins.
 * Layering and ore placement run once per chunk, tracked in ProspectorSavedData.
 */
@Mod.EventBusSubscriber(modid = "prospectoroverhaul", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StoneLayerChunkGenerator {

        /**
         * Resource richness tier — rolled once per stone layer for each processed chunk.
         * Probabilities configurable via WorldgenConfig; whatever the configured chances
         * leave over goes to BONANZA.
         *
         * Multipliers are exposed via the apply* methods so callers can scale ore
         * parameters (attempts, veinMax, veinMin, clusterCap) and chance fields
         * (dupe, delete) without each call site re-reading config.
         */
        public enum RichnessTier {
                /**
                 * roll tests the constants in this declaration order, cumulatively from TRACE
                 * upwards.
                 */
                TRACE, SCANT, SPARSE, LEAN, AVERAGE, RICH, BONANZA;

                /**
                 * Walks a running sum of the configured chances against one draw r in [0, 1). With
                 * TRACE 0.05 and SCANT 0.10, r = 0.12 misses the first bound 0.05 and falls under
                 * 0.15, giving SCANT. If the six chances sum above 1, BONANZA is never returned.
                 */
                public static RichnessTier roll(Random rand) {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        // r is drawn before the enable check, so each roll takes exactly one float
                        // from rand whether or not tiers are enabled, and the draws after it stay
                        // in the same places when the switch changes.
                        float r = rand.nextFloat();
                        if (!cfg.enableRichnessTiers.get()) return AVERAGE;
                        float acc = cfg.tierTraceChance.get().floatValue();
                        if (r < acc) return TRACE;
                        acc += cfg.tierScantChance.get().floatValue();
                        if (r < acc) return SCANT;
                        acc += cfg.tierSparseChance.get().floatValue();
                        if (r < acc) return SPARSE;
                        acc += cfg.tierLeanChance.get().floatValue();
                        if (r < acc) return LEAN;
                        acc += cfg.tierAverageChance.get().floatValue();
                        if (r < acc) return AVERAGE;
                        acc += cfg.tierRichChance.get().floatValue();
                        if (r < acc) return RICH;
                        return BONANZA;
                }

                /**
                 * Each multiplier getter maps the tier to its own config entry; the default branch
                 * cannot be reached with the seven constants above but keeps the method returning
                 * a value.
                 */
                private float getAttemptsMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.attemptsMultTrace.get().floatValue();
                                case SCANT:   return cfg.attemptsMultScant.get().floatValue();
                                case SPARSE:  return cfg.attemptsMultSparse.get().floatValue();
                                case LEAN:    return cfg.attemptsMultLean.get().floatValue();
                                case AVERAGE: return cfg.attemptsMultAverage.get().floatValue();
                                case RICH:    return cfg.attemptsMultRich.get().floatValue();
                                case BONANZA: return cfg.attemptsMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                private float getVeinMaxMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.veinMaxMultTrace.get().floatValue();
                                case SCANT:   return cfg.veinMaxMultScant.get().floatValue();
                                case SPARSE:  return cfg.veinMaxMultSparse.get().floatValue();
                                case LEAN:    return cfg.veinMaxMultLean.get().floatValue();
                                case AVERAGE: return cfg.veinMaxMultAverage.get().floatValue();
                                case RICH:    return cfg.veinMaxMultRich.get().floatValue();
                                case BONANZA: return cfg.veinMaxMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                /**
                 * Scales the lower vein bound; applyVeinMin then caps the product by the scaled
                 * maximum.
                 */
                private float getVeinMinMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.veinMinMultTrace.get().floatValue();
                                case SCANT:   return cfg.veinMinMultScant.get().floatValue();
                                case SPARSE:  return cfg.veinMinMultSparse.get().floatValue();
                                case LEAN:    return cfg.veinMinMultLean.get().floatValue();
                                case AVERAGE: return cfg.veinMinMultAverage.get().floatValue();
                                case RICH:    return cfg.veinMinMultRich.get().floatValue();
                                case BONANZA: return cfg.veinMinMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                /**
                 * Scales the per-cluster growth limit that Pass 3 compares against cluster.size().
                 */
                private float getClusterCapMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.clusterCapMultTrace.get().floatValue();
                                case SCANT:   return cfg.clusterCapMultScant.get().floatValue();
                                case SPARSE:  return cfg.clusterCapMultSparse.get().floatValue();
                                case LEAN:    return cfg.clusterCapMultLean.get().floatValue();
                                case AVERAGE: return cfg.clusterCapMultAverage.get().floatValue();
                                case RICH:    return cfg.clusterCapMultRich.get().floatValue();
                                case BONANZA: return cfg.clusterCapMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                /**
                 * Scales the buried duplication chances; applyDupeChance clamps the product.
                 */
                private float getDupeChanceMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.dupeChanceMultTrace.get().floatValue();
                                case SCANT:   return cfg.dupeChanceMultScant.get().floatValue();
                                case SPARSE:  return cfg.dupeChanceMultSparse.get().floatValue();
                                case LEAN:    return cfg.dupeChanceMultLean.get().floatValue();
                                case AVERAGE: return cfg.dupeChanceMultAverage.get().floatValue();
                                case RICH:    return cfg.dupeChanceMultRich.get().floatValue();
                                case BONANZA: return cfg.dupeChanceMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                /**
                 * Scales the chance of deleting a single exposed ore; applyDeleteChance clamps the
                 * product.
                 */
                private float getDeleteChanceMultiplier() {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        switch (this) {
                                case TRACE:   return cfg.deleteChanceMultTrace.get().floatValue();
                                case SCANT:   return cfg.deleteChanceMultScant.get().floatValue();
                                case SPARSE:  return cfg.deleteChanceMultSparse.get().floatValue();
                                case LEAN:    return cfg.deleteChanceMultLean.get().floatValue();
                                case AVERAGE: return cfg.deleteChanceMultAverage.get().floatValue();
                                case RICH:    return cfg.deleteChanceMultRich.get().floatValue();
                                case BONANZA: return cfg.deleteChanceMultBonanza.get().floatValue();
                                default: return 1.0f;
                        }
                }

                // Apply helpers — call sites use these instead of switching on the tier directly.
                public int applyAttempts(int base)         { return Math.max(1, Math.round(base * getAttemptsMultiplier())); }
                /**
                 * Each integer helper rounds base times multiplier to the nearest int, halves up,
                 * and floors the result at 1. Base 10 with multiplier 0.25 gives round(2.5) = 3,
                 * and multiplier 0.04 gives round(0.4) = 0, which is raised to 1.
                 */
                public int applyVeinMax(int base)          { return Math.max(1, Math.round(base * getVeinMaxMultiplier())); }
                /**
                 * The scaled minimum is capped at the caller's max before the floor of 1 applies,
                 * so base 4 with multiplier 1.5 and max 5 yields min(5, 6) = 5; a max below 1
                 * still returns 1.
                 */
                public int applyVeinMin(int base, int max) { return Math.max(1, Math.min(max, Math.round(base * getVeinMinMultiplier()))); }
                /**
                 * A result of 1 stops every cluster from growing, since both duplication paths
                 * require cluster.size() below it and clusters have at least one block.
                 */
                public int  applyClusterCap(int base)      { return Math.max(1, Math.round(base * getClusterCapMultiplier())); }

                /**
                 * The product is clamped into [dupeChanceClampMin, dupeChanceClampMax]. The inner
                 * min applies first, so if the configured min exceeds the max, the result is the
                 * min.
                 */
                public float applyDupeChance(float base) {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        float min = cfg.dupeChanceClampMin.get().floatValue();
                        float max = cfg.dupeChanceClampMax.get().floatValue();
                        return Math.max(min, Math.min(max, base * getDupeChanceMultiplier()));
                }

                /**
                 * Same clamping as applyDupeChance with the delete bounds: base 0.4, multiplier 2
                 * and bounds [0, 0.6] give 0.6.
                 */
                public float applyDeleteChance(float base) {
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        float min = cfg.deleteChanceClampMin.get().floatValue();
                        float max = cfg.deleteChanceClampMax.get().floatValue();
                        return Math.max(min, Math.min(max, base * getDeleteChanceMultiplier()));
                }
        }

        /**
         * Pair parsed from one legacyCheckLayers string: the block to expect and the Y level at
         * which to sample it.
         */
        private static final class LegacyCheckEntry {
                final Block block;
                final int y;

                LegacyCheckEntry(Block block, int y) {
                        this.block = block;
                        this.y = y;
                }
        }

        /** Lazy-parsed cache so we don't re-parse the config list on every chunk load. */
        private static volatile List<LegacyCheckEntry> legacyCheckCache = null;

        /**
         * Parse WorldgenConfig.legacyCheckLayers into "block_id:y" entries.
         * Lazily populated on first chunk load; call {@link #invalidateLegacyCache()}
         * after a config reload to rebuild it.
         */
        private static List<LegacyCheckEntry> getLegacyChecks() {
                // Double-checked lazy init: the unsynchronised read serves the common case, and
                // the volatile field makes a list assigned by one thread visible, with its
                // contents, to other threads.
                if (legacyCheckCache != null) return legacyCheckCache;
                synchronized (StoneLayerChunkGenerator.class) {
                        // Re-checked under the class lock so that two threads racing past the
                        // first test parse the list only once.
                        if (legacyCheckCache != null) return legacyCheckCache;
                        List<LegacyCheckEntry> result = new ArrayList<>();
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        for (String entry : cfg.legacyCheckLayers.get()) {
                                // The Y is split off at the last colon so that namespaced ids keep
                                // their own colon: "mod:block:20" gives id "mod:block" and Y 20.
                                int lastColon = entry.lastIndexOf(':');
                                // -1 means there is no colon and 0 means nothing comes before it;
                                // both cases are skipped with a warning.
                                if (lastColon <= 0) {
                                        ProspectorOverhaul.LOGGER.warn("[ProspectorOverhaul] Invalid legacyCheckLayers entry (missing Y): {}", entry);
                                        continue;
                                }
                                String blockId = entry.substring(0, lastColon);
                                String yStr = entry.substring(lastColon + 1);
                                int y;
                                try {
                                        // A non-integer or empty Y suffix, as in "mod:block:",
                                        // throws here and the entry is skipped.
                                        y = Integer.parseInt(yStr);
                                } catch (NumberFormatException e) {
                                        ProspectorOverhaul.LOGGER.warn("[ProspectorOverhaul] Invalid Y value in legacyCheckLayers entry: {}", entry);
                                        continue;
                                }
                                Block block = null;
                                try {
                                        // The string constructor throws ResourceLocationException
                                        // on a malformed id, which is caught below.
                                        block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
                                } catch (ResourceLocationException e) {
                                        // not a valid id: left null, so skipped as unknown below
                                }
                                // A null lookup, or the block that checkRegion also accepts as a
                                // filler sample, counts as unknown, so neither can become an
                                // expected block.
                                if (block == null || block == Blocks.field_150350_a) {
                                        ProspectorOverhaul.LOGGER.warn("[ProspectorOverhaul] Unknown block in legacyCheckLayers entry: {}", blockId);
                                        continue;
                                }
                                result.add(new LegacyCheckEntry(block, y));
                        }
                        // Checked once per parse. With more required matches than valid entries,
                        // looksAlreadyProcessed can never reach the threshold, because each entry
                        // adds at most one.
                        int threshold = cfg.legacyDetectionThreshold.get();
                        if (threshold > result.size()) {
                                ProspectorOverhaul.LOGGER.warn(
                                        "[ProspectorOverhaul] legacyDetectionThreshold ({}) exceeds number of valid legacyCheckLayers entries ({}). " +
                                        "Legacy chunk detection will never fire.", threshold, result.size());
                        }
                        // The field is assigned only after the list is complete, so readers
                        // outside the lock never see a partly filled list.
                        legacyCheckCache = result;
                        return result;
                }
        }

        /** Clear the lazily-parsed legacy-check cache. Call from on-file-changed config events if desired. */
        public static void invalidateLegacyCache() {
                // The next getLegacyChecks call re-parses from the current config; a caller
                // already holding the old list keeps using it.
                legacyCheckCache = null;
        }

        /**
         * Runs on every chunk load. The guards below return early for non-World accessors, for any
         * dimension key other than the compared one, when func_201670_d() is true, for chunk types
         * other than Chunk, and when func_73046_m() is null, all before any block is touched.
         */
        @SubscribeEvent
        public static void onChunkLoad(ChunkEvent.Load event) {
                if (!(event.getWorld() instanceof World)) return;
                World world = (World) event.getWorld();
                if (!world.func_234923_W_().equals(World.field_234918_g_)) return;
                if (world.func_201670_d()) return;
                if (!(event.getChunk() instanceof Chunk)) return;
                Chunk chunk = (Chunk) event.getChunk();
                if (world.func_73046_m() == null) return;

                // bx and bz serve as the chunk's base world coordinates: every loop adds local
                // offsets 0 to 15 to them, and neighbor checks subtract them again to test chunk
                // bounds.
                int bx = chunk.func_76632_l().func_180334_c();
                int bz = chunk.func_76632_l().func_180333_d();
                BlockPos.Mutable mut = new BlockPos.Mutable();
                WorldgenConfig cfg = WorldgenConfig.COMMON;
                // Step 0a: Replace ALL vanilla ore with stone, every chunk load (idempotent).
                for (int x = 0; x < 16; x++) {
                        // Step 0a scans all 16 x 16 x 256 = 65,536 positions on each load, before
                        // the dedup guard, so it applies to chunks that were already processed
                        // too.
                        for (int z = 0; z < 16; z++) {
                                for (int y = 0; y < 256; y++) {
                                        mut.func_181079_c(bx + x, y, bz + z);
                                        Block b = chunk.func_180495_p(mut).func_177230_c();
                                        if (isVanillaOre(b)) {
                                                chunk.func_177436_a(mut, Blocks.field_150348_b.func_176223_P(), false);
                                        }
                                }
                        }
                }
                // Step 0b: Dedup guard — per-world SavedData catches chunks processed
                //          in prior sessions without re-reading block data.
                ServerWorld serverWorld = (ServerWorld) world;
                ProspectorSavedData savedData = ProspectorSavedData.get(serverWorld);
                // The key is derived from the chunk position, so the same chunk gives the same key
                // in every session; Step 2 also uses it as part of the seed.
                long key = chunk.func_76632_l().func_201841_a();

                // Returning here skips layering and ore placement, but not the ore stripping
                // above.
                if (savedData.isProcessed(key)) return;

                // Step 0c: Legacy fallback — for chunks whose SavedData flag was never set,
                //          probe block signatures to detect prior processing.
                if (looksAlreadyProcessed(chunk, bx, bz)) {
                        // A chunk recognised by its block signature is recorded, so that later
                        // loads stop at the cheaper key check.
                        savedData.markProcessed(key);
                        return;
                }

                // Step 1: Convert stone up to the cutoff → tiered stone (if enabled).
                // Also, flatten bedrock above Y=0 up to the cutoff into the matching layer block.
                int cutoff = cfg.stoneLayerCutoffY.get();
                // alreadyLayered gates only the first rewrite below; the second stone pass runs
                // regardless.
                boolean alreadyLayered = false;
                // Sample one position to see if this chunk was already layered.
                // If we find a layer block (vanilla or registered host block) at Y=30, skip Step 1.
                BlockPos samplePos = new BlockPos(bx + 8, 30, bz + 8);
                // A single sample at local (8, 30, 8) decides for the whole chunk: if it holds one
                // of the five built-in layer blocks, or any registered hostBlock, Step 1's full
                // rewrite is skipped.
                BlockState sampleState = chunk.func_180495_p(samplePos);
                if (sampleState.func_177230_c() == Blocks.field_196656_g ||
                    sampleState.func_177230_c() == Blocks.field_196654_e ||
                    sampleState.func_177230_c() == Blocks.field_196650_c ||
                    sampleState.func_177230_c() == Blocks.field_235337_cO_ ||
                    sampleState.func_177230_c() == Blocks.field_235406_np_) {
                        alreadyLayered = true;
                } else {
                        // Registered layers are checked too, so chunks layered with another
                        // registered host block are also recognised.
                        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
                                if (sampleState.func_177230_c() == layer.hostBlock) {
                                        alreadyLayered = true;
                                        break;
                                }
                        }
                }

                // Runs when either feature is on. Each block is rewritten at most once, and the
                // stone test comes first, so with layering off only bedrock changes.
                if (!alreadyLayered && (cfg.enableLayeredStone.get() || cfg.enableBedrockFlattening.get())) {
                        boolean doLayers = cfg.enableLayeredStone.get();
                        boolean doBedrock = cfg.enableBedrockFlattening.get();
                        for (int x = 0; x < 16; x++) {
                                for (int z = 0; z < 16; z++) {
                                        // The cutoff is inclusive: a cutoff of 40 covers Y 0
                                        // through 40, which is 41 rows per column.
                                        for (int y = 0; y <= cutoff; y++) {
                                                mut.func_181079_c(bx + x, y, bz + z);
                                                Block b = chunk.func_180495_p(mut).func_177230_c();
                                                if (doLayers && b == Blocks.field_150348_b) {
                                                    // getLayerBlock can return plain stone at this
                                                    // height, in which case stone is written back.
                                                    chunk.func_177436_a(mut, getLayerBlock(y, bx + x, bz + z), false);
                                                } else if (doBedrock && b == Blocks.field_150357_h && y > 0) {
                                                    // y > 0 keeps the lowest row as it is. Above that
                                                    // row, the block takes whatever getLayerBlock picks
                                                    // for its Y and column, which can be plain stone.
                                                    chunk.func_177436_a(mut, getLayerBlock(y, bx + x, bz + z), false);
                                                }
                                        }
                                }
                        }
                }

                // This pass also runs when alreadyLayered skipped Step 1, so stone left up to the
                // cutoff in a chunk sampled as layered is still converted. After a full Step 1, it
                // finds only stone that getLayerBlock maps back to stone.
                if (cfg.enableLayeredStone.get()) {
                    // Also replace any remaining stone up to the cutoff that falls into
                    // a layer according to its Y.
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            for (int y = 0; y <= cutoff; y++) {
                                mut.func_181079_c(bx + x, y, bz + z);
                                Block b = chunk.func_180495_p(mut).func_177230_c();
                                if (b == Blocks.field_150348_b) {
                                    BlockState replacement = getLayerBlock(y, bx + x, bz + z);
                                    // Skipping stone-to-stone writes avoids rewriting unchanged
                                    // blocks, which is every remaining stone block right after a
                                    // full Step 1.
                                    if (replacement.func_177230_c() != Blocks.field_150348_b) {
                                        chunk.func_177436_a(mut, replacement, false);
                                    }
                                }
                            }
                        }
                    }
                }

                // Step 2: Generate custom ore veins if enabled
                if (cfg.enableCustomOres.get()) {
                    // The seed is the chunk key XORed with the world seed, so the same chunk and
                    // world seed always give the same draws. Any change to the number or order of rand
                    // calls below, including tier rolls, moves every later vein.
                    long seed = key ^ serverWorld.func_72905_C();
                    // rand drives every tier roll and vein placement in Step 2, in the fixed layer
                    // order that placeOreVeins uses.
                    Random rand = new Random(seed);
                    // Independent RNG for Pass 3 surface cleanup — isolates exposure scatter
                    // and deletion from main generation sequence so Pass 3 changes can't
                    // shift existing ore positions.
                    Random pass3Rand = new Random(seed ^ 0x3039L);
                    // Ore placement looks for the layer blocks written by Step 1, so it must come
                    // after it; attempts that find no host block place nothing.
                    placeOreVeins(chunk, rand, pass3Rand, bx, bz);
                }

                // Mark chunk as processed — prevents re-processing on next load.
                savedData.markProcessed(key);
        }

        // === HELPER METHODS ===

        private static boolean isVanillaOre(Block block) {
                // Identity comparison against seven fixed blocks. Only these are reverted in Step
                // 0a, so ModBlocks ores and blocks from other mods stay in place.
                return block == Blocks.field_150365_q   || // Coal
                       block == Blocks.field_150366_p    || // Iron
                       block == Blocks.field_150352_o      || // Gold
                       block == Blocks.field_150482_ag     || // Diamond
                       block == Blocks.field_150412_bA     || // Emerald
                       block == Blocks.field_150369_x      || // Lapis
                       block == Blocks.field_150450_ax;       // Redstone
        }

        /**
         * The five built-in layers run first in fixed order, then registered layers in getLayers
         * order. Each tier is rolled as an argument, so it is drawn from rand just before that
         * layer's own draws.
         */
        private static void placeOreVeins(Chunk chunk, Random rand, Random pass3Rand, int bx, int bz) {
                WorldgenConfig cfg = WorldgenConfig.COMMON;
                // Built-in stone layers
                placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, Blocks.field_196656_g,  ModBlocks.ANDESITE_ROCK_RARE.get(),  cfg.andesiteMinY.get(),  cfg.andesiteMaxY.get(),  RichnessTier.roll(rand));
                placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, Blocks.field_196654_e,   ModBlocks.DIORITE_ROCK_RARE.get(),   cfg.dioriteMinY.get(),   cfg.dioriteMaxY.get(),   RichnessTier.roll(rand));
                placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, Blocks.field_196650_c,   ModBlocks.GRANITE_ROCK_RARE.get(),   cfg.graniteMinY.get(),   cfg.graniteMaxY.get(),   RichnessTier.roll(rand));
                placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, Blocks.field_235337_cO_, ModBlocks.BASALT_ROCK_RARE.get(),    cfg.basaltMinY.get(),    cfg.basaltMaxY.get(),    RichnessTier.roll(rand));
                placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, Blocks.field_235406_np_, ModBlocks.BLACKSTONE_ROCK_RARE.get(),cfg.blackstoneMinY.get(),cfg.blackstoneMaxY.get(),RichnessTier.roll(rand));
                // Layers added through ProspectorRegistry
                for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
                    // Entries registered under this mod's id are skipped because the five calls
                    // above already cover this mod's layers; without the skip they would be
                    // processed twice.
                    if (layer.modId.equals(ProspectorOverhaul.MOD_ID)) continue; // built in above
                    placeLayerWithRichness(chunk, rand, pass3Rand, bx, bz, layer.hostBlock, layer.rareRockBlock, layer.minY, layer.maxY, RichnessTier.roll(rand));
                }
        }

        /**
         * Works in two passes per layer. The attempt loop places veins into host blocks between
         * minY and maxY and collects every placed position. Pass 3 then regroups those positions
         * into connected clusters and deletes, thins or grows each cluster by size and exposure.
         * maxY must be at least minY, because nextInt needs a positive bound of maxY - minY + 1.
         */
        private static void placeLayerWithRichness(Chunk chunk, Random rand, Random pass3Rand, int bx, int bz,
                                                    Block host, Block ore, int minY, int maxY, RichnessTier tier) {
                WorldgenConfig cfg = WorldgenConfig.COMMON;
                // Per-tier multipliers scale a few main ore-gen parameters (see apply* methods).
                int attempts        = tier.applyAttempts(cfg.oreAttempts.get());
                // veinMin is capped by the scaled veinMax so the size range below cannot invert.
                // veinMax is computed again on the next line from the same inputs, with the same
                // result.
                int veinMin         = tier.applyVeinMin(cfg.oreVeinSizeMin.get(), tier.applyVeinMax(cfg.oreVeinSizeMax.get()));
                int veinMax         = tier.applyVeinMax(cfg.oreVeinSizeMax.get());
                double exposedSkip  = cfg.oreExposedSkipChance.get();
                int    sizeCap      = tier.applyClusterCap(cfg.clusterSizeCap.get());

                // Per-tier deletion + duplication chances. These scale Pass 3's per-cluster
                // decisions.
                float deleteChance   = tier.applyDeleteChance(cfg.exposedSingleDeleteChance.get().floatValue());
                // Duplication chances for buried clusters of one to four blocks; in the buried
                // branch, clusters of five or more use 0.
                float dupSize1       = tier.applyDupeChance(cfg.buriedSize1DupeChance.get().floatValue());
                float dupSize2       = tier.applyDupeChance(cfg.buriedSize2DupeChance.get().floatValue());
                float dupSize3       = tier.applyDupeChance(cfg.buriedSize3DupeChance.get().floatValue());
                float dupSize4       = tier.applyDupeChance(cfg.buriedSize4DupeChance.get().floatValue());
                // chaosChance is not tier-scaled. Each block that duplicateOre adds is reverted
                // with this chance, which ends its chain.
                float chaosChance    = cfg.duplicateOreChaosChance.get().floatValue();
                // The size-1 branch enters duplicateOre at chance dupSize1 and passes dupSize1
                // times this value as the chance to continue past the first added block. For
                // example, 0.5 and 0.4 give 0.2, then 0.1 and 0.05 for later links.
                float firstStepReduct= cfg.duplicateOreFirstStepReduction.get().floatValue();

                // Collects every position written during the attempt loop, across all attempts;
                // Pass 3 starts its cluster searches from these.
                Set<BlockPos> allPlaced = new HashSet<>();
                BlockPos.Mutable mut = new BlockPos.Mutable();
                for (int i = 0; i < attempts; i++) {
                        int x = bx + rand.nextInt(16);
                        int z = bz + rand.nextInt(16);
                        // y is uniform over [minY, maxY] inclusive: minY 10 and maxY 20 give 10 +
                        // nextInt(11).
                        int y = minY + rand.nextInt(maxY - minY + 1);
                        mut.func_181079_c(x, y, z);
                        // Attempts that land outside the host block are dropped, so attempts is
                        // only an upper bound on the number of veins.
                        if (chunk.func_180495_p(mut).func_177230_c() != host) continue;
                        // Buried means hasAirNeighbor found no qualifying neighbor inside this
                        // chunk's columns and Y 0 to 255.
                        boolean isBuried = !hasAirNeighbor(chunk, mut, bx, bz);

                        // The skip draw happens only for exposed starts, because &&
                        // short-circuits; buried starts consume no float here.
                        if (!isBuried && rand.nextFloat() < exposedSkip) continue;

                        if (isBuried) {
                                // Buried starts are re-picked at a random host position (up to 7 tries)
                                for (int r = 0; r < 7; r++) {
                                        // Each retry draws x, Y and z in that order, for up to 21
                                        // ints. The loop leaves mut at the first host hit or at
                                        // the seventh pick, and the new position's exposure is not
                                        // tested again.
                                        mut.func_181079_c(bx+rand.nextInt(16), minY+rand.nextInt(maxY-minY+1), bz+rand.nextInt(16));
                                        if (chunk.func_180495_p(mut).func_177230_c() == host) break;
                                }
                                // If all seven picks missed the host block, the attempt is
                                // abandoned.
                                if (chunk.func_180495_p(mut).func_177230_c() != host) continue;
                        }

                        // veinSize is uniform over [veinMin, veinMax]: with 2 and 5 it is 2 +
                        // nextInt(4), so 2 to 5. When the bounds are equal, no int is drawn.
                        int veinSize = veinMin + (veinMax > veinMin ? rand.nextInt(veinMax - veinMin + 1) : 0);
                        Set<BlockPos> vein = new HashSet<>();
                        vein.add(mut.func_185334_h());
                        chunk.func_177436_a(mut, ore.func_176223_P(), false);
                        // The start block counts as the vein's first block, so growth runs
                        // veinSize - 1 steps.
                        for (int v = 1; v < veinSize; v++) {
                                // Each step grows from a random existing vein block, so veins
                                // branch instead of only extending from the newest block. The set
                                // is copied to a list on every step.
                                BlockPos base = new ArrayList<>(vein).get(rand.nextInt(vein.size()));
                                List<Direction> dirs = Arrays.asList(Direction.values());
                                // Shuffling with rand keeps the direction order part of the seeded
                                // sequence. Arrays.asList gives a fixed-size list, but shuffle
                                // only swaps elements, so this works.
                                Collections.shuffle(dirs, rand);
                                for (Direction dir : dirs) {
                                        BlockPos next = base.func_177972_a(dir);
                                        int nx = next.func_177958_n() - bx, nz = next.func_177952_p() - bz;
                                        // Neighbors outside the chunk's 16 x 16 columns are never
                                        // written, so veins stay inside this chunk.
                                        if (nx < 0 || nx >= 16 || nz < 0 || nz >= 16) continue;
                                        if (chunk.func_180495_p(next).func_177230_c() == host) {
                                                chunk.func_177436_a(next, ore.func_176223_P(), false);
                                                vein.add(next);
                                                // Each step adds at most one block; a step whose
                                                // chosen base has no host neighbor adds nothing, so
                                                // a vein can end up smaller than veinSize.
                                                break;
                                        }
                                }
                        }
                        // Veins from separate attempts can touch, in which case Pass 3 treats them
                        // as one cluster.
                        allPlaced.addAll(vein);
                }

                // processed holds positions already assigned to a cluster or placed by
                // duplicateOre, so each connected group is handled once.
                Set<BlockPos> processed = new HashSet<>();
                // The loop iterates a copy, so replacement ores added to allPlaced below are not
                // visited in this pass.
                for (BlockPos pos : new ArrayList<>(allPlaced)) {
                        // Positions already taken by an earlier cluster, or no longer holding ore
                        // after an earlier deletion, are skipped.
                        if (processed.contains(pos) || chunk.func_180495_p(pos).func_177230_c() != ore) continue;
                        // findCluster follows any connected ore of this type inside the chunk, not
                        // only blocks placed in this run.
                        Set<BlockPos> cluster = findCluster(chunk, pos, ore, bx, bz);
                        processed.addAll(cluster);
                        int sz = cluster.size();
                        // A cluster counts as exposed if any member passes the same neighbor test
                        // that hasAirNeighbor uses.
                        boolean exposed = isExposed(chunk, cluster, bx, bz);

                        // Post-generation Surface Cleanup & Duplication - uses pass3Rand
                        if (sz == 1) {
                                // A single block has three outcomes, all drawn from pass3Rand:
                                // deleted if exposed (with a possible buried replacement
                                // elsewhere), grown by duplicateOre, or reverted to host. An
                                // exposed single that survives the delete draw still takes the
                                // duplication draw.
                                BlockPos only = cluster.iterator().next();
                                if (exposed && pass3Rand.nextFloat() < deleteChance) {
                                        // DELETE single exposed ore
                                        chunk.func_177436_a(only, host.func_176223_P(), false);
                                        // Small retry: scatter 1 new ore to compensate
                                        if (pass3Rand.nextFloat() < cfg.exposedDeleteRetryChance.get().floatValue()) {
                                                // The replacement position is drawn the same way as
                                                // an attempt start, but it is written only where the
                                                // host block is and no qualifying neighbor exists.
                                                // It stays a single block and gets no further
                                                // processing.
                                                int x = bx + pass3Rand.nextInt(16);
                                                int z = bz + pass3Rand.nextInt(16);
                                                int y = minY + pass3Rand.nextInt(maxY - minY + 1);
                                                BlockPos.Mutable retryPos = new BlockPos.Mutable().func_181079_c(x, y, z);
                                                if (chunk.func_180495_p(retryPos).func_177230_c() == host &&
                                                    !hasAirNeighbor(chunk, retryPos, bx, bz)) {
                                                        chunk.func_177436_a(retryPos, ore.func_176223_P(), false);
                                                        allPlaced.add(retryPos.func_185334_h());
                                                }
                                        }
                                } else if (pass3Rand.nextFloat() < dupSize1) {
                                        // Single: grow it with a reduced first-step chance
                                        duplicateOre(chunk, only, ore.func_176223_P(), host, dupSize1 * firstStepReduct,
                                                     pass3Rand, cluster, processed, bx, bz, sizeCap, chaosChance);
                                } else {
                                        // Single that didn't grow reverts to host stone
                                        chunk.func_177436_a(only, host.func_176223_P(), false);
                                }

                        } else if (exposed) {
                                // Exposed clusters — light scatter: sample-based skip (no break)
                                float dc = sz == 2 ? 0.10f : sz == 3 ? 0.30f : 0.50f;
                                // Each member is removed independently. A 3-block exposed cluster
                                // uses 0.30 per block, so all three survive with chance 0.7^3 ≈
                                // 0.34.
                                for (BlockPos p : new ArrayList<>(cluster)) {
                                        if (pass3Rand.nextFloat() < dc) {
                                                chunk.func_177436_a(p, host.func_176223_P(), false);
                                        }
                                }

                        } else {
                                // Buried: duplication cascade with halving chances + size cap
                                float dup = sz == 2 ? dupSize2 : sz == 3 ? dupSize3 : sz == 4 ? dupSize4 : 0.f;
                                // Iterates a snapshot while duplicateOre adds to cluster, so the
                                // cap check sees growth from earlier members. A float is drawn for
                                // every member below the cap, even when dup is 0 for clusters of
                                // five or more.
                                for (BlockPos p : new ArrayList<>(cluster)) {
                                        if (cluster.size() < sizeCap && pass3Rand.nextFloat() < dup) {
                                                // Each chain starts at dup and halves with every
                                                // link: dupSize2 of 0.4 gives continuation chances
                                                // 0.2, 0.1 and 0.05.
                                                duplicateOre(chunk, p, ore.func_176223_P(), host, dup/2,
                                                             pass3Rand, cluster, processed, bx, bz, sizeCap, chaosChance);
                                        }
                                }
                        }
                }
        }

        /**
         * Only neighbors inside this chunk's columns and Y 0 to 255 are tested, so a block on the
         * chunk edge facing open space in the neighboring chunk counts as buried.
         */
        private static boolean hasAirNeighbor(Chunk chunk, BlockPos pos, int bx, int bz) {
                for (Direction d : Direction.values()) {
                        BlockPos n = pos.func_177972_a(d);
                        int nx = n.func_177958_n()-bx, nz = n.func_177952_p()-bz;
                        if (nx>=0&&nx<16&&nz>=0&&nz<16&&n.func_177956_o()>=0&&n.func_177956_o()<=255&&
                            chunk.func_180495_p(n).func_196958_f()) return true;
                }
                return false;
        }

        /**
         * Breadth-first flood over face neighbors holding the same block, limited to this chunk's
         * columns and to clusterYMin through clusterYMax. The start itself is included even if it
         * lies outside that Y range.
         */
        private static Set<BlockPos> findCluster(Chunk chunk, BlockPos start, Block block, int bx, int bz) {
                Set<BlockPos> cluster = new HashSet<>();
                Queue<BlockPos> queue = new LinkedList<>();
                cluster.add(start);
                queue.add(start);
                while (!queue.isEmpty()) {
                        BlockPos current = queue.poll();
                        for (Direction d : Direction.values()) {
                                BlockPos n = current.func_177972_a(d);
                                int nx = n.func_177958_n()-bx, nz = n.func_177952_p()-bz;
                                WorldgenConfig cfg = WorldgenConfig.COMMON;
                                if (!cluster.contains(n) &&
                                    nx>=0&&nx<16&&nz>=0&&nz<16&&
                                    n.func_177956_o() >= cfg.clusterYMin.get() &&
                                    n.func_177956_o() <= cfg.clusterYMax.get() &&
                                    chunk.func_180495_p(n).func_177230_c()==block) {
                                        cluster.add(n);
                                        queue.add(n);
                                }
                        }
                }
                return cluster;
        }

        /**
         * Stops at the first qualifying neighbor of any member. It uses the same bounds as
         * hasAirNeighbor, applied to the whole cluster.
         */
        private static boolean isExposed(Chunk chunk, Set<BlockPos> cluster, int bx, int bz) {
                for (BlockPos pos : cluster)
                        for (Direction d : Direction.values()) {
                                BlockPos n = pos.func_177972_a(d);
                                int nx = n.func_177958_n()-bx, nz = n.func_177952_p()-bz;
                                if (nx>=0&&nx<16&&nz>=0&&nz<16&&n.func_177956_o()>=0&&n.func_177956_o()<=255&&
                                    chunk.func_180495_p(n).func_196958_f()) return true;
                        }
                return false;
        }

        /**
         * Grows cluster by at most one block per call. The first shuffled neighbor that is
         * unprocessed, inside the chunk and the cluster Y range, holds the layer block and passes
         * the buried test becomes ore, and the chain may continue from it. The call returns
         * without change if the cap is reached or no neighbor qualifies.
         */
        private static void duplicateOre(Chunk chunk, BlockPos pos, BlockState ore, Block layer,
                                          float nextChance, Random rand, Set<BlockPos> cluster,
                                          Set<BlockPos> processed, int bx, int bz,
                                          int sizeCap, float chaosChance) {
                // Checked first, so a chain that starts at the cap adds nothing and draws nothing.
                if (cluster.size() >= sizeCap) return;

                List<Direction> dirs = Arrays.asList(Direction.values());
                Collections.shuffle(dirs, rand);
                for (Direction d : dirs) {
                        BlockPos t = pos.func_177972_a(d);
                        int nx = t.func_177958_n()-bx, nz = t.func_177952_p()-bz;
                        WorldgenConfig cfg = WorldgenConfig.COMMON;
                        if (!processed.contains(t) && nx>=0&&nx<16&&nz>=0&&nz<16&&
                            t.func_177956_o() >= cfg.clusterYMin.get() &&
                            t.func_177956_o() <= cfg.clusterYMax.get() &&
                            chunk.func_180495_p(t).func_177230_c()==layer &&
                            !hasAirNeighbor(chunk, new BlockPos.Mutable().func_189533_g(t), bx, bz)) {

                                chunk.func_177436_a(t, ore, false);
                                cluster.add(t);
                                // Adding the block to processed stops the outer Pass 3 loop from
                                // treating it as a fresh cluster start.
                                processed.add(t);

                                if (rand.nextFloat() < chaosChance) {
                                        // A chaos revert removes the block from cluster but leaves
                                        // it in processed, so later chains skip that position for
                                        // the rest of this layer's pass.
                                        chunk.func_177436_a(t, layer.func_176223_P(), false);
                                        cluster.remove(t);
                                        return; // chain stops on chaos
                                }

                                // Continue chain with halved chance, respecting size cap
                                if (cluster.size() < sizeCap && rand.nextFloat() < nextChance)
                                        duplicateOre(chunk, t, ore, layer, nextChance/2, rand,
                                                     cluster, processed, bx, bz, sizeCap, chaosChance);
                                // Returning after the first placement limits each call to one new
                                // block; other directions are not tried, even when the chain
                                // stopped.
                                return;
                        }
                }
        }

        /**
         * Legacy fallback: samples the configured legacyCheckLayers block/Y regions
         * to determine if prior-session processing already layered this chunk.
         * Handles existing worlds where SavedData hasn't yet been populated.
         */
        private static boolean looksAlreadyProcessed(Chunk chunk, int bx, int bz) {
                // Counts matching regions and returns as soon as the threshold is met. With a
                // threshold of 0 or less, the first entry returns true whatever its result; an
                // empty list returns false.
                List<LegacyCheckEntry> checks = getLegacyChecks();
                WorldgenConfig cfg = WorldgenConfig.COMMON;
                int threshold = cfg.legacyDetectionThreshold.get();
                int passed = 0;
                for (LegacyCheckEntry entry : checks) {
                        if (checkRegion(chunk, bx, bz, entry.y, entry.block)) {
                                passed++;
                        }
                        if (passed >= threshold) return true;
                }
                return false;
        }

        /**
         * Samples a 3 x 3 patch at local X and Z 6 to 8 at one Y. A sample counts if it is the
         * expected block or one of four other fixed blocks, and the region passes when at least
         * legacyDetectionSampleThreshold of the nine samples count; a threshold above 9 never
         * passes.
         */
        private static boolean checkRegion(Chunk chunk, int bx, int bz, int y, Block expected) {
                int correct = 0;
                int sampleThreshold = WorldgenConfig.COMMON.legacyDetectionSampleThreshold.get();
                BlockPos.Mutable mut = new BlockPos.Mutable();
                for (int dx=6; dx<=8; dx++) for (int dz=6; dz<=8; dz++) {
                        mut.func_181079_c(bx+dx, y, bz+dz);
                        Block b = chunk.func_180495_p(mut).func_177230_c();
                        if (b == expected || b == Blocks.field_150350_a ||
                            b == Blocks.field_201941_jj || b == Blocks.field_150353_l ||
                            b == Blocks.field_150355_j)
                                correct++;
                }
                return correct >= sampleThreshold;
        }

        /**
         * Returns the layer block for the given Y level, using the configured thresholds:
         * stone at or above layerStoneThreshold, then andesite, diorite, granite, basalt
         * and blackstone downwards by their min Y, and stone below blackstoneMinY.
         */
        private static BlockState getLayerBlock(int y, int x, int z) {
                // The checks run from the highest threshold down and the first match wins, so a
                // layer whose min Y is above that of the layer checked before it is never
                // selected.
                WorldgenConfig cfg = WorldgenConfig.COMMON;
                // Break horizontal banding: offset the effective Y used for layer-class
                // thresholds by a per-column noise value. Deterministic, no Random needed.
                // layerBoundaryNoiseMax=0 disables the noise entirely (off-mode) and skips
                // the hash compute.
                int noiseMax = cfg.layerBoundaryNoiseMax.get();
                int off;
                if (noiseMax > 0) {
                        // & 7 keeps the low three bits, so negative coordinates also map into
                        // 0..7: x = 5 and z = 3 give 15 + 21 = 36, and 36 & 7 = 4.
                        int hashVal = (x * 3 + z * 7) & 7;          // values 0..7
                        // Continuing the example, off = min(2, noiseMax), so with noiseMax 3, a
                        // block at y 40 is classified as 38. Negative offsets are not capped, so
                        // -2 stays possible for any noiseMax above 0.
                        off = Math.min(hashVal - 2, noiseMax);      // range [-2..+min(5,max)]
                } else {
                        off = 0;
                }
                // Subtracting off shifts the boundaries per column: a positive off classifies the
                // block as if it were lower, and a negative one as if it were higher.
                int ay = y - off;
                if (ay >= cfg.layerStoneThreshold.get()) return Blocks.field_150348_b.func_176223_P(); // stone
                if (ay >= cfg.andesiteMinY.get())      return Blocks.field_196656_g.func_176223_P(); // andesite
                if (ay >= cfg.dioriteMinY.get())       return Blocks.field_196654_e.func_176223_P(); // diorite
                if (ay >= cfg.graniteMinY.get())       return Blocks.field_196650_c.func_176223_P(); // granite
                if (ay >= cfg.basaltMinY.get())        return Blocks.field_235337_cO_.func_176223_P(); // basalt
                // The blackstone check uses raw Y (no warp).
                if (y >= cfg.blackstoneMinY.get())     return Blocks.field_235406_np_.func_176223_P(); // blackstone
                // Below blackstoneMinY the result is plain stone, which the second stone pass in
                // onChunkLoad skips writing.
                return Blocks.field_150348_b.func_176223_P(); // stone (below blackstone cap)
        }

}
