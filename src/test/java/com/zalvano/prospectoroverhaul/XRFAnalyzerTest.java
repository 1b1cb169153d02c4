/*
 * Exercises the XRF analyzer item through the stub host and checks the action-bar text that each
 * right-click produces. Each test gets its player from holding, which moves the player and puts a
 * fresh analyzer stack in the main hand. dioriteRare rewrites the rare rock in one chunk's diorite
 * layer, and use fires the item and reads back the newest message. The server overworld from
 * TestHost is shared between tests, so dioriteRare clears the layer before it places rock, which
 * makes every count absolute.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ItemUsing;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J23 the XRF analyzer; shared overworld chunks 200..202, 200 (x 3200..3247, z 3200..3215). */
class XRFAnalyzerTest {
    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    /**
     * Returns the same player so that construction, placement and arming can be written in one
     * expression; each call puts in a new stack, so any flags on an earlier stack are gone.
     */
    private static PlayerEntity holding(PlayerEntity player, double x, double y, double z) {
        player.setPosition(x, y, z);
        player.setItemSlot(EquipmentSlotType.MAINHAND, new ItemStack(ModItems.XRF_ANALYZER.get()));
        return player;
    }

    /** Right-clicks with the analyzer; the message shown, or null. */
    private static String use(PlayerEntity player) {
        // A message counts as the item's answer only if the list grew during useItem, so null
        // means the item said nothing at all.
        int before = player.messages.size();
        ItemUsing.useItem(player, Hand.MAIN_HAND);
        if (player.messages.size() == before) return null;
        PlayerEntity.Message m = player.messages.get(player.messages.size() - 1);
        // Any reply sent to chat instead of the action bar fails the test here.
        assertTrue(m.actionBar());
        return m.text().getString();
    }

    /** Leaves exactly n diorite rare rock in the diorite layer (y 37..47) of the chunk, along its z = 0 row. */
    private static void dioriteRare(World w, int cx, int cz, int n) {
        Block rare = ModBlocks.DIORITE_ROCK_RARE.get();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 37; y <= 47; y++) {
                    // cx << 4 turns a chunk coordinate into its first block coordinate, e.g. 200
                    // << 4 = 3200.
                    BlockPos p = new BlockPos((cx << 4) + x, y, (cz << 4) + z);
                    if (w.func_180495_p(p).func_177230_c() == rare) w.func_175656_a(p, Blocks.field_196654_e.func_176223_P());
                }
        // Each y level holds 16 rocks along the row, so n = 40 fills y 37 and y 38 and puts 8
        // rocks at y 39; counts up to 176 stay inside y 37..47.
        for (int i = 0; i < n; i++) {
            w.func_175656_a(new BlockPos((cx << 4) + i % 16, 37 + i / 16, cz << 4), rare.func_176223_P());
        }
    }

    /** J23: right-click on the server reports the tier of the player's layer in the player's chunk. */
    @Test
    void rightClickReportsRareRockTier() {
        TestHost.host();
        ServerWorld w = TestHost.server().overworld();
        // Chunk 200, 200 covers x and z 3200..3215, which contains the player at 3208.5, 40,
        // 3208.5; 9 rocks reach the notable tier.
        dioriteRare(w, 200, 200, 9);
        PlayerEntity p = holding(new ServerPlayerEntity(w, "prospector"), 3208.5, 40, 3208.5);
        assertEquals("\u00a7aNotable rare deposits detected.", use(p));
    }

    @Test
    void tiersAtThresholdsAndDepthOutsideLayers() {
        TestHost.host();
        ServerWorld w = TestHost.server().overworld();
        Block rare = ModBlocks.DIORITE_ROCK_RARE.get();
        // Not counted: the same rock above and below the layer and in the next chunk; another layer's rock.
        w.func_175656_a(new BlockPos(3230, 48, 3215), rare.func_176223_P());
        w.func_175656_a(new BlockPos(3230, 36, 3215), rare.func_176223_P());
        // x 3240 lies in chunk 202 (3232..3247), so this rock is at layer height but outside the
        // player's chunk.
        w.func_175656_a(new BlockPos(3240, 40, 3215), rare.func_176223_P());
        // The first loop pass uses 0 diorite rocks and still expects no deposits, which proves
        // that this granite rock is ignored.
        w.func_175656_a(new BlockPos(3231, 40, 3215), ModBlocks.GRANITE_ROCK_RARE.get().func_176223_P());
        // x 3224.5 is in chunk 201 (3216..3231), and y 47.9 falls in block 47, the top of the
        // layer.
        PlayerEntity p = holding(new ServerPlayerEntity(w, "prospector"), 3224.5, 47.9, 3208.5);
        // The counts come in pairs that straddle each tier boundary: 3/4, 8/9 and 15/16.
        int[] counts = {0, 3, 4, 8, 9, 15, 16, 40};
        String[] expected = {"\u00a77No noticeable rare deposits.", "\u00a77No noticeable rare deposits.",
            "\u00a7eFaint rare deposits detected.", "\u00a7eFaint rare deposits detected.",
            "\u00a7aNotable rare deposits detected.", "\u00a7aNotable rare deposits detected.",
            "\u00a76abundant rare deposits detected.", "\u00a76abundant rare deposits detected."};
        for (int i = 0; i < counts.length; i++) {
            dioriteRare(w, 201, 200, counts[i]);
            assertEquals(expected[i], use(p), counts[i] + " blocks");
        }
        // Both y 70 and y 0.5 are outside the diorite band, and they must give the no-layer
        // message rather than a tier.
        p.setPosition(3224.5, 70, 3208.5);
        assertEquals("\u00a77No known layer at this depth.", use(p));
        p.setPosition(3224.5, 0.5, 3208.5);
        assertEquals("\u00a77No known layer at this depth.", use(p));
    }

    @Test
    void sneakTogglesTheStackOnBothSidesWithTheMessageOnTheClient() {
        TestHost.host();
        PlayerEntity client = holding(new ClientPlayerEntity(new ClientWorld(World.field_234918_g_), "local"), 0, 40, 0);
        client.setSneaking(true);
        // The stack is fetched once and checked after each use, so the test relies on the toggle
        // changing this same stack in place.
        ItemStack stack = client.func_184586_b(Hand.MAIN_HAND);
        // A fresh analyzer stack starts with boundary lines enabled, so the first sneak-use turns
        // them off.
        assertTrue(XRFAnalyzerItem.getBoundaryLinesEnabled(stack));
        assertEquals("\u00a77Chunk boundary display disabled.", use(client));
        assertFalse(XRFAnalyzerItem.getBoundaryLinesEnabled(stack));
        assertEquals("\u00a7aChunk boundary display enabled.", use(client));
        assertTrue(XRFAnalyzerItem.getBoundaryLinesEnabled(stack));
        client.setSneaking(false);
        // Without sneaking, the client use gives no message; tier reports come only from the
        // server.
        assertEquals(null, use(client));

        PlayerEntity server = holding(new ServerPlayerEntity(TestHost.server().overworld(), "prospector"),
                3216.5, 40, 3208.5);
        server.setSneaking(true);
        // The server toggles the flag (true to false) but sends no message; the text appears only
        // on the client.
        assertEquals(null, use(server));
        assertFalse(XRFAnalyzerItem.getBoundaryLinesEnabled(server.func_184586_b(Hand.MAIN_HAND)));
    }
}
