/*
 * Logs test players into the hosted server and checks three things: a player gets exactly one
 * guide book on first login and none on the next, a full inventory makes the book drop as an item
 * entity near the player, and the named book's definition ships among the resources. books() is
 * the one filter both tests count with. It requires a Patchouli guide_book stack whose tag names
 * BOOK.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Players;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J30: the guide book handed out on login (Patchouli present). Players at x/z 5150..5160, y 120. */
class GuideBookTest {
    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    /**
     * BOOK has the form namespace:path. The first test splits it on ':' to build
     * data/<namespace>/patchouli_books/<path>/book.json.
     */
    private static final String BOOK = "prospectoroverhaul:ore_and_earth";

    /** J30: a player without the book gets one on login, tagged with the mod's book; not again on the next login. */
    @Test
    void loginGivesTheGuideBookOnce() throws Exception {
        MinecraftServer server = TestHost.server();
        // The player joins at x/z 5150, outside the 1000..1200 area that the other test classes
        // clear.
        ServerPlayerEntity player = Players.join(server, "i7_reader", 5150, 120, 5150);
        try {
            assertEquals(1, books(player.field_71071_by.field_70462_a).size());
            Players.logout(server, player);
            Players.login(server, player);
            // Still exactly one after logging out and back in, so the second login handed out no
            // further book.
            assertEquals(1, books(player.field_71071_by.field_70462_a).size());
        } finally {
            // The finally logs the player out even if an assertion fails.
            Players.logout(server, player);
        }
        // The book the tag names is the one the mod ships for Patchouli.
        String[] id = BOOK.split(":");
        try (InputStream in = GuideBookTest.class.getResourceAsStream(
                "/data/" + id[0] + "/patchouli_books/" + id[1] + "/book.json")) {
            assertNotNull(in);
            JsonObject book = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            assertTrue(book.has("name") && book.has("landing_text"));
        }
    }

    /** A full inventory: the book is dropped at the player's feet instead. */
    @Test
    void fullInventoryDropsTheBook() {
        MinecraftServer server = TestHost.server();
        ServerPlayerEntity player = new ServerPlayerEntity(server.overworld(), "i7_packed");
        player.setPosition(5160, 120, 5160);
        // The first 36 entries get 64-item stacks, leaving the book no room there.
        for (int i = 0; i < 36; i++) player.field_71071_by.field_70462_a.set(i, new ItemStack(Items.field_221585_m, 64));
        Players.login(server, player);
        try {
            assertTrue(books(player.field_71071_by.field_70462_a).isEmpty());
            // Keeps only item entities that pass books() and lie within a func_70092_e value under
            // 4 of the login spot; exactly one such drop is expected.
            List<ItemEntity> dropped = server.overworld().entities.stream()
                    .filter(e -> e instanceof ItemEntity item && !books(List.of(item.getItem())).isEmpty())
                    .map(e -> (ItemEntity) e)
                    .filter(e -> e.func_70092_e(5160, 120, 5160) < 4)
                    .collect(Collectors.toList());
            assertEquals(1, dropped.size());
        } finally {
            Players.logout(server, player);
        }
    }

    /**
     * The conditions run in order, so a stack that is empty or has no tag is rejected before its
     * registry name or tag string is read.
     */
    private static List<ItemStack> books(List<ItemStack> stacks) {
        return stacks.stream()
                .filter(s -> !s.func_190926_b() && s.func_77942_o()
                        && "patchouli:guide_book".equals(s.func_77973_b().getRegistryName().toString())
                        && BOOK.equals(s.func_77978_p().func_74779_i("patchouli:book")))
                .collect(Collectors.toList());
    }
}
