/*
 * Draws small gold specks on the air-facing sides of solid, non-rare blocks around rare rock veins
 * near the player, brighter and denser closer to the vein. The client tick handler decides when to
 * start a rebuild, and startRebuild finds veins, gives each a speck radius from how exposed it is,
 * and queues their blocks nearest first. The render handler drains that queue 50 blocks per frame
 * into the NEW_ buffers and swaps them into the live maps only once the queue is empty, then draws
 * the live specks and any fading ones inside a view cone. onRareRockBroken moves the broken
 * block's specks into the fading maps, clears all live state and makes the next tick rebuild.
 */
package com.zalvano.prospectoroverhaul.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client side only, so the static handlers below are
 * called without an instance.
 */
@Mod.EventBusSubscriber(modid = "prospectoroverhaul", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class VeinIndicatorRenderer {

    /**
     * The countdown runs in the render handler, once per frame, so a fade lasts 40 frames rather
     * than 40 ticks.
     */
    private static final int FADE_TICKS = 40;

    /**
     * Gold colour used for every speck vertex; only alpha varies.
     */
    private static final float GOLD_R = 1.0f;
    private static final float GOLD_G = 0.75f;
    private static final float GOLD_B = 0.0f;
    /**
     * Side length of each speck quad in block units, which matches the 0.97 scaling of u and v in
     * renderSpecks.
     */
    private static final float SPECK_SIZE = 0.03f;

    /**
     * About 0.4226, so a block passes the view cone when the direction to its centre is within 65
     * degrees of the look vector.
     */
    private static final double VIEW_CONE_COS = Math.cos(Math.toRadians(65));

    /**
     * Cached once because values() returns a new array on every call, and it is looped over in
     * every scan.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Checked only before each queue entry, so one entry can still add up to the 129 offsets of a
     * radius-4 octahedron past the cap.
     */
    private static final int MAX_SPECK_BLOCKS = 500;
    private static final int REBUILD_INTERVAL_TICKS = 20;

    /**
     * Filled lazily from ClientEvents and reset to null when a rock breaks, so the next use
     * fetches it again.
     */
    private static Set<Block> cachedRareRockBlocks = null;

    /**
     * Live speck positions read by the draw pass; replaced as a whole when a build finishes.
     */
    private static final Set<BlockPos> SPECK_BLOCKS = new HashSet<>();
    /**
     * Only positions with at least one face next to air get an entry.
     */
    private static final Map<BlockPos, List<Direction>> VISIBLE_FACES = new HashMap<>();
    /**
     * Rare block that owns each live speck, used for speck count and for fading on break.
     */
    private static final Map<BlockPos, BlockPos> SPECK_TO_RARE = new HashMap<>();
    private static final Map<BlockPos, Float> SPECK_ALPHA = new HashMap<>();

    /**
     * Frames left for each fading speck, counted down in the render handler.
     */
    private static final Map<BlockPos, Integer> FADING = new HashMap<>();
    private static final Map<BlockPos, List<Direction>> FADING_FACES = new HashMap<>();
    private static final Map<BlockPos, BlockPos> FADING_TO_RARE = new HashMap<>();

    /**
     * Build buffers; drawing keeps using the previous complete result until these are swapped in.
     */
    private static final Set<BlockPos> NEW_SPECK_BLOCKS = new HashSet<>();
    private static final Map<BlockPos, List<Direction>> NEW_VISIBLE_FACES = new HashMap<>();
    private static final Map<BlockPos, BlockPos> NEW_SPECK_TO_RARE = new HashMap<>();
    /**
     * Smallest squared offset seen so far for each speck position in the current build. It decides
     * which rare block owns that position.
     */
    private static final Map<BlockPos, Double> SPECK_BLOCK_DIST = new HashMap<>();
    private static final Map<BlockPos, Float> NEW_SPECK_ALPHA = new HashMap<>();

    /**
     * Vein blocks still to be expanded into specks, sorted nearest the player first.
     */
    private static final Queue<BlockPos> REBUILD_QUEUE = new LinkedList<>();
    /**
     * Speck radius per vein block. It is shared by all blocks of one flood fill.
     */
    private static final Map<BlockPos, Integer> VEIN_EFFECTIVE_RADIUS = new HashMap<>();

    /**
     * Reused every frame instead of allocating. FADING_LIST holds a copy of FADING's entries so
     * the loop can remove from FADING while iterating.
     */
    private static final List<BlockPos> RENDER_LIST = new ArrayList<>();
    private static final List<Map.Entry<BlockPos, Integer>> FADING_LIST = new ArrayList<>();

    /**
     * Ticks since the last rebuild started; only reset when a rebuild starts.
     */
    private static int tickTimer = 0;
    private static BlockPos lastPlayerPos = null;
    /**
     * True while the queue is being drained across frames; blocks a new rebuild from starting.
     */
    private static boolean rebuilding = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Nothing to do without a world and player, such as on the title screen.
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        tickTimer++;
        BlockPos playerPos = mc.field_71439_g.func_233580_cy_();
        // A null lastPlayerPos forces a rebuild on the first tick with a world.
        boolean playerMoved = lastPlayerPos == null ||
                lastPlayerPos.func_177951_i(playerPos) > 16.0; // moved more than 4 blocks

        // A running rebuild is never restarted. tickTimer keeps counting meanwhile, so once 20
        // ticks have passed the next build starts on the first tick after the swap.
        if ((tickTimer >= REBUILD_INTERVAL_TICKS || playerMoved) && !rebuilding) {
            tickTimer = 0;
            lastPlayerPos = playerPos;
            startRebuild(playerPos, mc.field_71441_e);
        }
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        if (world == null || mc.field_71439_g == null) return;

        MatrixStack stack = event.getMatrixStack();
        IRenderTypeBuffer.Impl buffer = mc.func_228019_au_().func_228487_b_();

        Vector3d lookVec = mc.field_71439_g.func_70040_Z();
        Vector3d eyePos = mc.field_71439_g.func_174824_e(1.0f);

        // The rebuild work is done here, in batches, so the scan is spread over several frames.
        if (rebuilding) {
            int processed = 0;
            Set<Block> rareRockBlocks = getRareRockBlocks();
            while (!REBUILD_QUEUE.isEmpty() && processed < 50) {
                BlockPos rarePos = REBUILD_QUEUE.poll();
                if (NEW_SPECK_BLOCKS.size() >= MAX_SPECK_BLOCKS) {
                    REBUILD_QUEUE.clear();
                    break;
                }

                // Falls back to radius 4 when no radius is stored for the block.
                int effectiveRadius = VEIN_EFFECTIVE_RADIUS.getOrDefault(rarePos, 4);
                // This continue skips processed++, so zero-radius blocks don't use up the batch of
                // 50.
                if (effectiveRadius == 0) continue;

                for (int nx = -effectiveRadius; nx <= effectiveRadius; nx++) {
                    for (int ny = -effectiveRadius; ny <= effectiveRadius; ny++) {
                        for (int nz = -effectiveRadius; nz <= effectiveRadius; nz++) {
                            // Keeps offsets within Manhattan distance of the radius. With radius
                            // 2, offset (2,1,0) sums to 3 and is skipped.
                            if (Math.abs(nx) + Math.abs(ny) + Math.abs(nz) > effectiveRadius)
                                continue;

                            BlockPos neighborPos = rarePos.func_177982_a(nx, ny, nz);
                            BlockState state = world.func_180495_p(neighborPos);
                            // Skips air, positions holding fluid, and rare rock itself, so specks
                            // only sit on solid non-rare blocks.
                            if (state.func_196958_f() || !state.func_204520_s().func_206888_e() ||
                                    rareRockBlocks.contains(state.func_177230_c())) continue;

                            // Euclidean squared distance, although the shape above is Manhattan.
                            // With radius 4, offset (2,2,0) passes and has distSq 8.
                            int distSq = nx * nx + ny * ny + nz * nz;
                            Double existing = SPECK_BLOCK_DIST.get(neighborPos);
                            // Keeps the closest rare block for each speck. On a tie the first one
                            // wins, and that is the one nearer the player because of the queue
                            // sort.
                            if (existing != null && distSq >= existing) continue;

                            SPECK_BLOCK_DIST.put(neighborPos, (double) distSq);
                            // Being a set, it ignores repeats; when a closer owner replaces an
                            // earlier one, the faces and alpha below are overwritten too.
                            NEW_SPECK_BLOCKS.add(neighborPos);
                            NEW_SPECK_TO_RARE.put(neighborPos, rarePos);

                            // Specks with no qualifying face stay in the set and count toward the
                            // cap, but they are skipped when drawing.
                            List<Direction> visibleFaces = new ArrayList<>();
                            // A face qualifies when the neighbouring block in that direction is
                            // air.
                            for (Direction dir : DIRECTIONS) {
                                BlockState neighbor = world.func_180495_p(neighborPos.func_177972_a(dir));
                                if (neighbor.func_196958_f()) visibleFaces.add(dir);
                            }
                            if (!visibleFaces.isEmpty()) {
                                NEW_VISIBLE_FACES.put(neighborPos, visibleFaces);
                            }

                            float alpha;
                            // Bands by distSq: (1,0,0) is 1 and gives 1.0, (1,1,0) is 2 and gives
                            // 0.75, (2,1,0) is 5 and gives 0.5, (3,1,0) is 10 and gives 0.25.
                            if (distSq <= 1) alpha = 1.0f;
                            else if (distSq <= 4) alpha = 0.75f;
                            else if (distSq <= 9) alpha = 0.5f;
                            else alpha = 0.25f;
                            NEW_SPECK_ALPHA.put(neighborPos, alpha);
                        }
                    }
                }

                processed++;
            }

            // The queue also empties when the cap cleared it. The live maps are replaced within
            // this one frame, so drawing never shows half a build.
            if (REBUILD_QUEUE.isEmpty()) {
                SPECK_BLOCKS.clear();
                VISIBLE_FACES.clear();
                SPECK_TO_RARE.clear();
                SPECK_ALPHA.clear();
                SPECK_BLOCKS.addAll(NEW_SPECK_BLOCKS);
                VISIBLE_FACES.putAll(NEW_VISIBLE_FACES);
                SPECK_TO_RARE.putAll(NEW_SPECK_TO_RARE);
                SPECK_ALPHA.putAll(NEW_SPECK_ALPHA);
                NEW_SPECK_BLOCKS.clear();
                NEW_VISIBLE_FACES.clear();
                NEW_SPECK_TO_RARE.clear();
                NEW_SPECK_ALPHA.clear();
                SPECK_BLOCK_DIST.clear();
                rebuilding = false;
            }
        }

        // Only specks whose block centre lies in the view cone are drawn.
        RENDER_LIST.clear();
        for (BlockPos pos : SPECK_BLOCKS) {
            if (isInViewCone(pos, eyePos, lookVec)) {
                RENDER_LIST.add(pos);
            }
        }

        for (BlockPos pos : RENDER_LIST) {
            List<Direction> faces = VISIBLE_FACES.get(pos);
            if (faces == null || faces.isEmpty()) continue;
            // With no owner recorded, the position is measured against itself. That is distance 0,
            // which gives 4 specks.
            int speckCount = getSpeckCount(pos, SPECK_TO_RARE.getOrDefault(pos, pos));
            // Falls back to full opacity when no alpha is stored.
            float alpha = SPECK_ALPHA.getOrDefault(pos, 1.0f);
            renderSpecks(pos, faces, stack, buffer, speckCount, alpha);
        }

        FADING_LIST.clear();
        FADING_LIST.addAll(FADING.entrySet());
        for (Map.Entry<BlockPos, Integer> entry : FADING_LIST) {
            // Countdown: a speck set to 40 draws at 39/40 * 0.75, about 0.73, on the first frame,
            // draws 39 frames in all and is removed when remaining reaches 0.
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                FADING.remove(entry.getKey());
                FADING_FACES.remove(entry.getKey());
                FADING_TO_RARE.remove(entry.getKey());
                continue;
            }
            // The count is stored before the view-cone check, so a speck keeps fading while the
            // player looks away.
            FADING.put(entry.getKey(), remaining);

            BlockPos pos = entry.getKey();
            if (!isInViewCone(pos, eyePos, lookVec)) continue;
            List<Direction> faces = FADING_FACES.get(pos);
            if (faces == null || faces.isEmpty()) continue;
            int speckCount = getSpeckCount(pos, FADING_TO_RARE.getOrDefault(pos, pos));
            // Halfway through, remaining 20 gives 20/40 * 0.75 = 0.375, so fading specks start
            // below the strongest live alpha of 1.0.
            float fadeAlpha = ((float) remaining / FADE_TICKS) * 0.75f;
            renderSpecks(pos, faces, stack, buffer, speckCount, fadeAlpha);
        }

        // Flushes the buffer so the quads queued above are drawn in this pass.
        buffer.func_228461_a_();
    }

    /**
     * Clears only the build buffers and radii. The live maps stay, so the old specks keep drawing
     * until the new build swaps in.
     */
    private static void startRebuild(BlockPos playerPos, World world) {
        REBUILD_QUEUE.clear();
        NEW_SPECK_BLOCKS.clear();
        NEW_VISIBLE_FACES.clear();
        NEW_SPECK_TO_RARE.clear();
        NEW_SPECK_ALPHA.clear();
        SPECK_BLOCK_DIST.clear();
        VEIN_EFFECTIVE_RADIUS.clear();
        Set<Block> rareRockBlocks = getRareRockBlocks();

        // Blocks already taken into a vein are skipped, so no vein is flood-filled twice in one
        // rebuild.
        Set<BlockPos> visitedVeins = new HashSet<>();

        // Searches a 21 x 21 x 21 cube centred on the player for vein start points.
        for (int dx = -10; dx <= 10; dx++) {
            for (int dy = -10; dy <= 10; dy++) {
                for (int dz = -10; dz <= 10; dz++) {
                    BlockPos pos = playerPos.func_177982_a(dx, dy, dz);
                    // Only positions at y 63 or below are searched.
                    if (pos.func_177956_o() > 63) continue;
                    if (!rareRockBlocks.contains(world.func_180495_p(pos).func_177230_c())) continue;
                    if (visitedVeins.contains(pos)) continue;

                    Block rareBlock = world.func_180495_p(pos).func_177230_c();
                    // The flood fill can reach blocks outside the cube, and all of them are
                    // queued.
                    Set<BlockPos> vein = floodFillVein(pos, rareBlock, world, rareRockBlocks);
                    visitedVeins.addAll(vein);

                    // Faces shared between two vein blocks don't count, since the neighbour there
                    // is rock, not air.
                    int airFaces = 0;
                    for (BlockPos veinBlock : vein) {
                        for (Direction dir : DIRECTIONS) {
                            if (world.func_180495_p(veinBlock.func_177972_a(dir)).func_196958_f()) airFaces++;
                        }
                    }
                    // Two faces per block is the yardstick, so the ratio can go above 1. A 4-block
                    // vein with 3 air faces gives 3/8 = 0.375 and radius 2; one block with a
                    // single air face gives 0.5 and radius 1.
                    int threshold = vein.size() * 2;
                    float airRatio = threshold == 0 ? 0f : (float) airFaces / threshold;

                    int effectiveRadius;
                    // The more exposed a vein is, the smaller its speck radius. Radius 0 yields no
                    // specks.
                    if (airRatio < 0.25f) effectiveRadius = 4;
                    else if (airRatio < 0.5f) effectiveRadius = 2;
                    else if (airRatio < 0.75f) effectiveRadius = 1;
                    else effectiveRadius = 0;

                    // Every block of the vein gets the same radius, which the render pass reads
                    // per queue entry.
                    for (BlockPos veinBlock : vein) {
                        VEIN_EFFECTIVE_RADIUS.put(veinBlock, effectiveRadius);
                    }

                    REBUILD_QUEUE.addAll(vein);
                }
            }
        }

        List<BlockPos> sortedQueue = new ArrayList<>(REBUILD_QUEUE);
        // Sorts by Manhattan distance to the player, so near veins are expanded first, both before
        // the cap hits and in the tie rule. ArrayList sort is stable, so equal distances keep
        // their scan order.
        sortedQueue.sort(Comparator.comparingInt(p ->
                Math.abs(p.func_177958_n() - playerPos.func_177958_n()) +
                        Math.abs(p.func_177956_o() - playerPos.func_177956_o()) +
                        Math.abs(p.func_177952_p() - playerPos.func_177952_p())));

        REBUILD_QUEUE.clear();
        REBUILD_QUEUE.addAll(sortedQueue);
        // With no vein found, rebuilding stays false and the render pass skips the build step.
        rebuilding = !REBUILD_QUEUE.isEmpty();
    }

    /**
     * Breadth-first fill over the six neighbours, matching only the exact starting block type.
     */
    private static Set<BlockPos> floodFillVein(BlockPos start, Block rareBlock, World world, Set<Block> rareRockBlocks) {
        Set<BlockPos> vein = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        vein.add(start);
        queue.add(start);

        // The size check runs only before each polled block, so one expansion can push the vein a
        // few blocks past 64.
        while (!queue.isEmpty() && vein.size() < 64) {
            BlockPos current = queue.poll();
            for (Direction dir : DIRECTIONS) {
                BlockPos next = current.func_177972_a(dir);
                if (vein.contains(next)) continue;
                if (world.func_180495_p(next).func_177230_c() == rareBlock) {
                    vein.add(next);
                    queue.add(next);
                }
            }
        }
        return vein;
    }

    /**
     * Same distance bands as the rebuild alpha. For example, a speck at offset (2,0,0) has squared
     * distance 4 and gets 3 specks.
     */
    private static int getSpeckCount(BlockPos speckPos, BlockPos rarePos) {
        long dx = speckPos.func_177958_n() - rarePos.func_177958_n();
        long dy = speckPos.func_177956_o() - rarePos.func_177956_o();
        long dz = speckPos.func_177952_p() - rarePos.func_177952_p();
        long distSq = dx * dx + dy * dy + dz * dz;
        if (distSq <= 1) return 4;
        if (distSq <= 4) return 3;
        if (distSq <= 9) return 2;
        return 1;
    }

    /**
     * Measures from the eye to the block centre. Only the offset is normalised, so the dot product
     * is a cosine only when lookVec is unit length.
     */
    private static boolean isInViewCone(BlockPos pos, Vector3d eyePos, Vector3d lookVec) {
        double dx = pos.func_177958_n() + 0.5 - eyePos.field_72450_a;
        double dy = pos.func_177956_o() + 0.5 - eyePos.field_72448_b;
        double dz = pos.func_177952_p() + 0.5 - eyePos.field_72449_c;
        double lenSq = dx * dx + dy * dy + dz * dz;
        // When the eye sits exactly at the centre, this counts as visible and avoids dividing by
        // zero.
        if (lenSq == 0) return true;
        double len = Math.sqrt(lenSq);
        dx /= len;
        dy /= len;
        dz /= len;
        double dot = dx * lookVec.field_72450_a + dy * lookVec.field_72448_b + dz * lookVec.field_72449_c;
        // Straight ahead gives a dot of 1 and passes; a block 90 degrees to the side gives 0 and
        // fails.
        return dot >= VIEW_CONE_COS;
    }

    private static Set<Block> getRareRockBlocks() {
        if (cachedRareRockBlocks == null) {
            cachedRareRockBlocks = ClientEvents.getRareRockBlocks();
        }
        return cachedRareRockBlocks;
    }

    private static void renderSpecks(BlockPos pos, List<Direction> faces, MatrixStack stack,
                                     IRenderTypeBuffer.Impl buffer, int speckCount, float alpha) {
        // Seeding from the position makes the speck layout the same on every frame. For example,
        // (1,2,3) gives 31 + 1922 + 3 = 1956.
        long seed = pos.func_177958_n() * 31L + pos.func_177956_o() * 961L + pos.func_177952_p();
        Random rand = new Random(seed);

        // The camera position is subtracted in the translate below, so the block's quads are
        // placed relative to the camera.
        double camX = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c().field_72450_a;
        double camY = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c().field_72448_b;
        double camZ = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c().field_72449_c;

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228657_l_());
        // The push here is matched by the pop at the end, so the translation doesn't leak into
        // later draws.
        stack.func_227860_a_();
        stack.func_227861_a_(pos.func_177958_n() - camX, pos.func_177956_o() - camY, pos.func_177952_p() - camZ);

        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();

        // Random numbers are drawn in face order, so a change to the face list moves the specks on
        // every later face.
        for (Direction dir : faces) {
            for (int s = 0; s < speckCount; s++) {
                // Scaled so that u + SPECK_SIZE stays within the face: 0.97 + 0.03 = 1.0.
                float u = rand.nextFloat() * 0.97f;
                float v = rand.nextFloat() * 0.97f;
                renderSpeck(matrix, builder, dir, u, v, alpha);
            }
        }

        stack.func_227865_b_();
    }

    /**
     * Emits one square quad with four vertices lying flat on the given face, in block-local
     * coordinates from 0 to 1.
     */
    private static void renderSpeck(Matrix4f matrix, IVertexBuilder builder, Direction face,
                                    float u, float v, float alpha) {
        float s = SPECK_SIZE;
        float r = GOLD_R, g = GOLD_G, b = GOLD_B;
        // Moves the quad 0.001 outward from the block surface so it is drawn above the face
        // instead of flickering into it.
        float offset = 0.001f;

        // For each face, u and v run along the two axes of that face's plane, and the third
        // coordinate is fixed just outside the face. The normal points outward.
        switch (face) {
            case UP:
                builder.func_227888_a_(matrix, u,     1 + offset, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u + s, 1 + offset, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u + s, 1 + offset, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u,     1 + offset, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 1, 0).func_181675_d();
                break;
            case DOWN:
                builder.func_227888_a_(matrix, u,     -offset, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(0, -1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u + s, -offset, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(0, -1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u + s, -offset, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(0, -1, 0).func_181675_d();
                builder.func_227888_a_(matrix, u,     -offset, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(0, -1, 0).func_181675_d();
                break;
            case NORTH:
                builder.func_227888_a_(matrix, u,     v,     -offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, -1).func_181675_d();
                builder.func_227888_a_(matrix, u + s, v,     -offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, -1).func_181675_d();
                builder.func_227888_a_(matrix, u + s, v + s, -offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, -1).func_181675_d();
                builder.func_227888_a_(matrix, u,     v + s, -offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, -1).func_181675_d();
                break;
            case SOUTH:
                builder.func_227888_a_(matrix, u,     v,     1 + offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, 1).func_181675_d();
                builder.func_227888_a_(matrix, u + s, v,     1 + offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, 1).func_181675_d();
                builder.func_227888_a_(matrix, u + s, v + s, 1 + offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, 1).func_181675_d();
                builder.func_227888_a_(matrix, u,     v + s, 1 + offset).func_227885_a_(r, g, b, alpha).func_225584_a_(0, 0, 1).func_181675_d();
                break;
            case WEST:
                builder.func_227888_a_(matrix, -offset, u,     v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(-1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, -offset, u + s, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(-1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, -offset, u + s, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(-1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, -offset, u,     v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(-1, 0, 0).func_181675_d();
                break;
            case EAST:
                builder.func_227888_a_(matrix, 1 + offset, u,     v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, 1 + offset, u + s, v    ).func_227885_a_(r, g, b, alpha).func_225584_a_(1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, 1 + offset, u + s, v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(1, 0, 0).func_181675_d();
                builder.func_227888_a_(matrix, 1 + offset, u,     v + s).func_227885_a_(r, g, b, alpha).func_225584_a_(1, 0, 0).func_181675_d();
                break;
        }
    }

    /**
     * Snapshots the faces of the specks owned by the broken rock at pos before the live maps are
     * cleared, so they can fade out on their own. Without faces a speck still counts down but draws
     * nothing.
     */
    public static void onRareRockBroken(BlockPos pos) {
        // Scans every live speck and keeps those owned by the broken block; specks of other rare
        // blocks are only cleared below.
        for (Map.Entry<BlockPos, BlockPos> owned : SPECK_TO_RARE.entrySet()) {
            if (!owned.getValue().equals(pos)) continue;
            List<Direction> faces = VISIBLE_FACES.get(owned.getKey());
            if (faces != null) {
                FADING_FACES.put(owned.getKey(), new ArrayList<>(faces));
            }
            FADING_TO_RARE.put(owned.getKey(), pos);
            // A speck that is already fading restarts at the full 40 frames.
            FADING.put(owned.getKey(), FADE_TICKS);
        }

        // All live specks disappear until the next build swaps in, apart from the fading ones
        // snapshotted above.
        SPECK_BLOCKS.clear();
        SPECK_BLOCK_DIST.clear();
        VISIBLE_FACES.clear();
        SPECK_TO_RARE.clear();
        SPECK_ALPHA.clear();
        VEIN_EFFECTIVE_RADIUS.clear();
        // Cleared so the next use fetches the rare block set again from ClientEvents.
        cachedRareRockBlocks = null;

        // A rebuild in progress has just lost its radii and distances, so it is dropped, and the
        // next end-of-tick starts a fresh one.
        rebuilding = false;
        tickTimer = REBUILD_INTERVAL_TICKS;
    }
}
