/*
 * Exercises the mod's fuel value, its timed recipe unlocks and its replacement of vanilla recipes.
 * Most tests start a private server in the test's temp directory, join a player at a fixed spot,
 * drive the overworld one tick at a time, and stop the host's server in finally so the next test
 * starts fresh; one test reads the shared server instead. Replacement ids are derived from the
 * vanilla names, and a log4j appender collects the mod's warnings so that a missing recipe can be
 * checked as a log line.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import com.zalvano.prospectoroverhaul.config.RecipeReplaceConfig;

import host.Furnace;
import host.GameLoop;
import host.Players;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J27 fuel, J28 recipe unlocks, J29 recipe replacements. Players stand at x/z 5100, y 120, mostly on servers of their own. */
class RecipeTest {
    /**
     * With JUnit's default per-method lifecycle, each test gets its own directory for its own
     * server.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void loadMod() {
        TestHost.host();
    }

    /** The vanilla recipes the toggles replace; the mod's has the same name, nuggets making ore instead of ingots. */
    private static final List<String> VANILLA = List.of("iron_axe", "iron_hoe", "shield", "iron_helmet",
            "iron_chestplate", "iron_leggings", "iron_boots", "anvil", "iron_ingot_from_nuggets",
            "gold_ingot_from_nuggets", "diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots",
            "enchanting_table", "torch");

    private static ResourceLocation replacement(String vanilla) {
        // For example, iron_ingot_from_nuggets becomes prospectoroverhaul:iron_ore_from_nuggets;
        // names without "_ingot_from" keep their name, as torch becomes prospectoroverhaul:torch.
        return new ResourceLocation(ProspectorOverhaul.MOD_ID, vanilla.replace("_ingot_from", "_ore_from"));
    }

    /** J27: a furnace asks the nugget's burn time through the event; vanilla fuels keep theirs. */
    @Test
    void coalNuggetBurns200Ticks() {
        TestHost.host();
        // The nugget burns for 200 ticks, the two vanilla fuels keep 1600 and 100, and a nugget
        // with no fuel value gives 0.
        assertEquals(200, Furnace.burnTime(new ItemStack(ModItems.COAL_NUGGET.get())));
        assertEquals(1600, Furnace.burnTime(new ItemStack(Items.field_151044_h)));
        assertEquals(100, Furnace.burnTime(new ItemStack(Items.field_151055_y)));
        assertEquals(0, Furnace.burnTime(new ItemStack(ModItems.DIAMOND_NUGGET.get())));
    }

    /** J28: a player holding a stick gets its two recipes on the 200th tick, not before. */
    @Test
    void holdingAStickUnlocksItsRecipes() throws Exception {
        MinecraftServer server = startServer();
        ServerPlayerEntity player = Players.join(server, "i7_stick", 5100, 120, 5100);
        try {
            // The item goes in main-inventory slot 0.
            player.field_71071_by.field_70462_a.set(0, new ItemStack(Items.field_151055_y));
            // The unlock lands on the 200th tick, so after 199 ticks nothing may be unlocked yet.
            tick(server, 199);
            assertTrue(player.unlockedRecipes.isEmpty());
            tick(server, 1);
            assertEquals(Set.of("prospectoroverhaul:hammer_wood_recipe", "prospectoroverhaul:sieve_basic_recipe"),
                    ids(player.unlockedRecipes));
            assertEquals(Set.of(ModItems.HAMMER_WOOD.get(), ModItems.SIEVE_BASIC_ITEM.get()), player.unlockedRecipes
                    .stream().map(r -> r.func_77571_b().func_77973_b()).collect(Collectors.toSet()));
        } finally {
            // Stopped in finally, so a failed assertion does not leave this server running into
            // the next test.
            TestHost.host().stopServer();
        }
    }

    /** J28 rules: each trigger's recipes, granted once; a missing recipe is logged and not retried. */
    @Test
    void triggersGrantOnceAndAMissingRecipeIsOnlyLogged() throws Exception {
        MinecraftServer server = startServer();
        RecipeManager manager = server.func_199529_aN();
        // These eight leave out hammer_stone_recipe, which one trigger still asks for, so its
        // grant must be logged as not found.
        List<IRecipe<?>> withoutStoneHammer = new ArrayList<>();
        for (String id : new String[] {"hammer_wood_recipe", "sieve_basic_recipe", "hammer_iron_recipe",
                "sieve_reinforced", "sieve_advanced_recipe", "hammer_reinforced_recipe", "hammer_folded_recipe",
                "hammer_unfired_recipe"}) {
            withoutStoneHammer.add(manager.func_215367_a(new ResourceLocation(ProspectorOverhaul.MOD_ID, id)).get());
        }
        manager.func_223389_a(withoutStoneHammer);
        ServerPlayerEntity player = Players.join(server, "i7_triggers", 5100, 120, 5100);
        // Seven trigger items, placed one per slot from 9 to 15.
        Item[] triggers = {Items.field_151055_y, Items.field_221585_m, Items.field_151042_j, Items.field_191525_da,
                ModItems.HAMMER_IRON.get(), ModItems.HAMMER_REINFORCED.get(), Items.field_151045_i};
        for (int i = 0; i < triggers.length; i++) {
            player.field_71071_by.field_70462_a.set(i + 9, new ItemStack(triggers[i]));
        }
        try (LogCapture log = new LogCapture()) {
            tick(server, 200);
            assertEquals(ids(withoutStoneHammer), ids(player.unlockedRecipes));
            // The supplier prints the captured lines only when the assertion fails.
            assertTrue(log.lines.contains("Recipe not found: prospectoroverhaul:hammer_stone_recipe"), log.lines::toString);

            // Clearing the player's list and restoring every recipe, then running 400 more ticks,
            // shows that nothing is granted twice and the once-missing recipe is not retried.
            player.unlockedRecipes.clear();
            manager.loadFromClasspath();
            tick(server, 400);
            assertTrue(player.unlockedRecipes.isEmpty(), () -> ids(player.unlockedRecipes).toString());
        } finally {
            TestHost.host().stopServer();
        }
    }

    /** J29: at server start every vanilla recipe with a toggle is replaced by the mod's file. */
    @Test
    void serverStartReplacesVanillaRecipes() {
        RecipeManager manager = TestHost.server().func_199529_aN();
        for (String vanilla : VANILLA) {
            // The vanilla id must be gone, and the mod's id must be present in its place.
            assertTrue(manager.func_215367_a(new ResourceLocation("minecraft", vanilla)).isEmpty(), vanilla);
            IRecipe<?> recipe = manager.func_215367_a(replacement(vanilla)).get();
            // The result keeps the vanilla item's path, except that the nugget recipes give ore:
            // iron_ingot_from_nuggets gives iron_ore.
            assertEquals(vanilla.replace("_ingot_from_nuggets", "_ore"),
                    recipe.func_77571_b().func_77973_b().getRegistryName().getPath());
        }
        assertEquals(8, manager.func_215367_a(new ResourceLocation(ProspectorOverhaul.MOD_ID, "torch")).get()
                .func_77571_b().func_190916_E());
    }

    /** J29 rules: master switch off keeps every vanilla recipe; one toggle off keeps its own until a login with it on. */
    @Test
    void switchedOffTogglesKeepVanillaRecipes() throws Exception {
        RecipeReplaceConfig cfg = RecipeReplaceConfig.INSTANCE;
        // Set before the server starts; the finally block restores it so later tests see
        // replacements again.
        cfg.enableAllRecipeReplacements.set(false);
        try {
            MinecraftServer server = startServer();
            // Even after a player logs in, the master switch keeps every vanilla recipe in place.
            Players.join(server, "i7_master", 5100, 120, 5100);
            RecipeManager manager = server.func_199529_aN();
            for (String vanilla : VANILLA) {
                assertTrue(manager.func_215367_a(new ResourceLocation("minecraft", vanilla)).isPresent(), vanilla);
                assertTrue(manager.func_215367_a(replacement(vanilla)).isEmpty(), vanilla);
            }
        } finally {
            cfg.enableAllRecipeReplacements.set(true);
            TestHost.host().stopServer();
        }

        // The torch toggle is off only while the server starts, and it is turned back on right
        // after, so the later login sees it on.
        cfg.enableTorchRecipe.set(false);
        MinecraftServer torchOff;
        try {
            torchOff = startServer();
        } finally {
            cfg.enableTorchRecipe.set(true);
        }
        try {
            RecipeManager manager = torchOff.func_199529_aN();
            assertTrue(manager.func_215367_a(new ResourceLocation("minecraft", "torch")).isPresent());
            assertTrue(manager.func_215367_a(new ResourceLocation(ProspectorOverhaul.MOD_ID, "torch")).isEmpty());
            // The other toggles still replace their recipes at start.
            assertTrue(manager.func_215367_a(new ResourceLocation("minecraft", "iron_axe")).isEmpty());
            // A login with the toggle back on swaps the torch recipe on the running server.
            Players.join(torchOff, "i7_torch", 5100, 120, 5100);
            assertTrue(manager.func_215367_a(new ResourceLocation("minecraft", "torch")).isEmpty());
            assertTrue(manager.func_215367_a(new ResourceLocation(ProspectorOverhaul.MOD_ID, "torch")).isPresent());
        } finally {
            TestHost.host().stopServer();
        }
    }

    /** A server of its own (the shared one's time and players untouched), started by the host. */
    private MinecraftServer startServer() {
        // Every private server started within one test shares that test's temp directory.
        return TestHost.ownServer(dir);
    }

    private static void tick(MinecraftServer server, int ticks) {
        // Only the overworld is ticked.
        for (int i = 0; i < ticks; i++) GameLoop.tickWorld(server.overworld());
    }

    /**
     * Returned as a set, so order and duplicates don't affect comparisons.
     */
    private static Set<String> ids(java.util.Collection<IRecipe<?>> recipes) {
        return recipes.stream().map(r -> r.getId().toString()).collect(Collectors.toSet());
    }

    /** Collects what the mod's loggers write at WARN and above while open. */
    static final class LogCapture extends AbstractAppender implements AutoCloseable {
        /**
         * Warnings from loggers under this package name are routed to this appender.
         */
        private static final String LOGGER = "com.zalvano.prospectoroverhaul";
        /**
         * A copy-on-write list, so the test thread can read it while logging threads append to it.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        LogCapture() {
            // No filter, default layout, and exceptions from appending are ignored.
            super("i7-capture", null, null, true, Property.EMPTY_ARRAY);
            // Started before it is attached, because log4j does not deliver events to an appender
            // that isn't started.
            start();
            LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            // Non-additive, so while it is open these events go only here and not up to parent
            // loggers.
            LoggerConfig config = new LoggerConfig(LOGGER, Level.WARN, false);
            config.addAppender(this, Level.WARN, null);
            ctx.getConfiguration().addLogger(LOGGER, config);
            // Makes existing loggers pick up the new configuration.
            ctx.updateLoggers();
        }

        @Override
        public void append(LogEvent event) {
            // The formatted message has its parameters filled in, so lines read as "Recipe not
            // found: <id>".
            lines.add(event.getMessage().getFormattedMessage());
        }

        @Override
        public void close() {
            LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            // Removing the added logger config returns the package to its inherited settings.
            ctx.getConfiguration().removeLogger(LOGGER);
            ctx.updateLoggers();
            stop();
        }
    }
}
