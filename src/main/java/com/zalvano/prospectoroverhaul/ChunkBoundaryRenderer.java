/*
 * Runs on the client every tick. When the player holds an XRF analyzer with boundary lines
 * enabled, it spawns a burst of particles once every PARTICLE_INTERVAL qualifying ticks. Each
 * burst outlines the four sides of the player's current chunk in a few rows around the player's Y.
 * It also adds a square ring at each layer bound, from XRFAnalyzerItem.getLayerRange, that lies
 * within LAYER_LINE_RADIUS of that Y. tickCounter is the only state shared between calls, and
 * every particle goes through spawnParticle.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.Hand;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders visual particle markers at chunk boundaries when the player
 * has the XRF Analyzer in hand and boundary lines are enabled.
 *
 * Layer boundary rings use a spacing of 3 blocks and a radius of 7 blocks.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "prospectoroverhaul", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ChunkBoundaryRenderer {

    private static final int PARTICLE_INTERVAL = 20;
    private static final int LINE_HEIGHT_RANGE = 3;
    private static final int PARTICLE_SPACING = 3;
    private static final int LAYER_LINE_RADIUS = 7;
    /**
     * Advances only on unpaused ticks where an enabled analyzer is held. It keeps its count while
     * the analyzer is put away and resumes from there.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each game tick is counted once.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        World world = mc.field_71441_e;

        if (player == null || world == null) return;
        if (mc.func_147113_T()) return; // Skip when paused

        ItemStack mainHand = player.func_184586_b(Hand.MAIN_HAND);
        ItemStack offHand = player.func_184586_b(Hand.OFF_HAND);

        ItemStack analyzerStack = null;
        // The main hand wins when both hands hold an analyzer, so the off-hand stack's setting is
        // then ignored.
        if (mainHand.func_77973_b() instanceof XRFAnalyzerItem) {
            analyzerStack = mainHand;
        } else if (offHand.func_77973_b() instanceof XRFAnalyzerItem) {
            analyzerStack = offHand;
        }

        if (analyzerStack == null) return;
        if (!XRFAnalyzerItem.getBoundaryLinesEnabled(analyzerStack)) return;

        tickCounter++;
        if (tickCounter < PARTICLE_INTERVAL) return;
        tickCounter = 0;

        // The casts truncate toward zero, so a player at -0.5 gets 0 rather than -1. The row
        // heights and ring centre use these truncated values.
        int playerY = (int) player.func_226278_cu_();
        int playerX = (int) player.func_226277_ct_();
        int playerZ = (int) player.func_226281_cx_();
        ChunkPos chunkPos = new ChunkPos(player.func_233580_cy_());

        int minX = chunkPos.func_180334_c();
        int maxX = chunkPos.func_180332_e();
        int minZ = chunkPos.func_180333_d();
        int maxZ = chunkPos.func_180330_f();

        // --- Vertical chunk-boundary lines (wide spacing) ---
        for (int y = playerY - LINE_HEIGHT_RANGE; y <= playerY + LINE_HEIGHT_RANGE; y += PARTICLE_SPACING) {
            for (int x = minX; x <= maxX; x += PARTICLE_SPACING) {
                // Near sides are placed at the minimum coordinate and far sides at the maximum
                // plus 1. The running axis is offset by 0.5 so each particle sits mid-block.
                spawnParticle(world, x + 0.5, y + 0.5, minZ);
                spawnParticle(world, x + 0.5, y + 0.5, maxZ + 1);
            }
            for (int z = minZ; z <= maxZ; z += PARTICLE_SPACING) {
                spawnParticle(world, minX, y + 0.5, z + 0.5);
                spawnParticle(world, maxX + 1, y + 0.5, z + 0.5);
            }
        }

        // --- Layer boundary rings (short radius + wide spacing) ---
        int[] layerRange = XRFAnalyzerItem.getLayerRange(playerY);
        // A null range means no layer bounds are drawn, only the chunk lines.
        if (layerRange != null) {
            int layerMinY = layerRange[0];
            int layerMaxY = layerRange[1];

            // A bound more than 7 blocks above or below is skipped. At Y 20, a layer minimum of 14
            // (distance 6) gets a ring, but 12 (distance 8) does not.
            if (Math.abs(layerMinY - playerY) <= LAYER_LINE_RADIUS) {
                spawnHorizontalRing(world, playerX, layerMinY, playerZ);
            }
            if (Math.abs(layerMaxY - playerY) <= LAYER_LINE_RADIUS) {
                spawnHorizontalRing(world, playerX, layerMaxY, playerZ);
            }
        }
    }

    /**
     * Renders a horizontal ring outline (perimeter only) at the given Y
     * level, centered on the player within +/-LAYER_LINE_RADIUS blocks.
     * Particles are spaced PARTICLE_SPACING blocks apart along each edge.
     */
    private static void spawnHorizontalRing(World world, int centerX, int y, int centerZ) {
        for (int x = centerX - LAYER_LINE_RADIUS; x <= centerX + LAYER_LINE_RADIUS; x += PARTICLE_SPACING) {
            for (int z = centerZ - LAYER_LINE_RADIUS; z <= centerZ + LAYER_LINE_RADIUS; z += PARTICLE_SPACING) {
                // With a radius of 7 and a spacing of 3, the offsets visited are -7, -4, -1, 2 and
                // 5, so the far edge never reaches +7. The >= test catches the last step, since 5
                // is at least 7-3=4. The ring therefore spans -7 to 5 on each axis and uses 16 of
                // the 25 grid points.
                boolean onEdgeX = x == centerX - LAYER_LINE_RADIUS || x >= centerX + LAYER_LINE_RADIUS - PARTICLE_SPACING;
                boolean onEdgeZ = z == centerZ - LAYER_LINE_RADIUS || z >= centerZ + LAYER_LINE_RADIUS - PARTICLE_SPACING;
                if (onEdgeX || onEdgeZ) {
                    spawnParticle(world, x + 0.5, y + 0.5, z + 0.5);
                }
            }
        }
    }

    private static void spawnParticle(World world, double x, double y, double z) {
        // Every particle is given zero for all three motion values.
        world.func_195594_a(
            ParticleTypes.field_197624_q,
            x, y, z,
            0.0, 0.0, 0.0
        );
    }
}
