/*
 * Sets up the mod. The constructor registers six config files, the deferred registries and the
 * Forge-bus handlers, then hooks the common and client setup listeners onto the mod bus. Common
 * setup is queued onto the main thread. It adjusts block hardness, registers five stone layers and
 * locks the registry. Only then does it rebuild the hammer maps and the sieve drop table, so both
 * are built from the full set of layers. Client setup assigns render layers, binds the sieve
 * renderer and adds the chunk boundary renderer, and each server start clears a chunk-generator
 * cache.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.BlockConfig;
import com.zalvano.prospectoroverhaul.config.DropsConfig;
import com.zalvano.prospectoroverhaul.config.RecipeReplaceConfig;
import com.zalvano.prospectoroverhaul.config.ToolConfig;
import com.zalvano.prospectoroverhaul.config.VisualConfig;
import com.zalvano.prospectoroverhaul.config.WorldgenConfig;
import com.zalvano.prospectoroverhaul.worldgen.StoneLayerChunkGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.block.Blocks;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ProspectorOverhaul.MOD_ID)
public class ProspectorOverhaul {
    public static final String MOD_ID = "prospectoroverhaul";
    public static final Logger LOGGER = LogManager.getLogger();

    public ProspectorOverhaul() {
        // The mod bus carries registry and lifecycle events, while the Forge bus used below
        // carries gameplay events, so each listener has to be placed on the bus that posts its
        // event.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register Configs (using the specs defined in the config classes)
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON, WorldgenConfig.SPEC,
                        "prospectoroverhaul-worldgen.toml");
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON, BlockConfig.SPEC,
                        "prospectoroverhaul-blocks.toml");
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON, ToolConfig.SPEC,
                        "prospectoroverhaul-tools.toml");
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON, DropsConfig.SPEC,
                        "prospectoroverhaul-drops.toml");
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON,
                        RecipeReplaceConfig.SPEC,
                        "prospectoroverhaul-recipes.toml");
        // Only the visual settings use the CLIENT type, so that file is read on the client only;
        // the other five are COMMON and load on both sides.
        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.CLIENT, VisualConfig.SPEC,
                        "prospectoroverhaul-visuals.toml");

        // Binding the deferred registers to the mod bus lets their entries be created during
        // registry events, and the .get() calls in setup depend on that having happened first.
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModTileEntities.TILE_ENTITIES.register(modEventBus);
        ModEnchantments.ENCHANTMENTS.register(modEventBus);

        // Register Event handlers using classes
        MinecraftForge.EVENT_BUS.register(SieveEventHandler.class);
        MinecraftForge.EVENT_BUS.register(HammerEnchantmentHandler.class);
        MinecraftForge.EVENT_BUS.register(ConditionalRecipeLoader.class);
        // Registering an instance subscribes its non-static @SubscribeEvent methods, which is why
        // onServerStarting is an instance method while the handler classes above are registered by
        // class for their static ones.
        MinecraftForge.EVENT_BUS.register(this); // onServerStarting
        // RecipeUnlockHandler uses @EventBusSubscriber

        modEventBus.addListener(ProspectorOverhaul::setup);
        // Register the client setup listener only on the client
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> modEventBus.addListener(
                        ProspectorOverhaul::clientSetup));
    }

    private static void setup(final FMLCommonSetupEvent event) {
        // Setup events run in parallel across mods, and enqueueWork moves this block onto the main
        // thread after them, which is where shared block properties and registries are changed.
        event.enqueueWork(() -> {
            // Override vanilla hardness
            VanillaBlockModifier.modifyHardness();

            // The first two integers across the five calls form adjacent, non-overlapping ranges
            // (48–58, 37–47, 26–36, 13–25, 1–12), and the last integer rises from 2 to 6. Any
            // further layer must be registered here, before lock().
            ProspectorRegistry.registerStoneLayer("prospectoroverhaul",
                    Blocks.field_196656_g,
                    ModBlocks.ANDESITE_ROCK_RARE.get(),
                    ModBlocks.ANDESITE_RUBBLE.get(),
                    ModBlocks.ANDESITE_RARE.get(),
                    48, 58, 2);

            ProspectorRegistry.registerStoneLayer("prospectoroverhaul",
                    Blocks.field_196654_e,
                    ModBlocks.DIORITE_ROCK_RARE.get(),
                    ModBlocks.DIORITE_RUBBLE.get(),
                    ModBlocks.DIORITE_RARE.get(),
                    37, 47, 3);

            ProspectorRegistry.registerStoneLayer("prospectoroverhaul",
                    Blocks.field_196650_c,
                    ModBlocks.GRANITE_ROCK_RARE.get(),
                    ModBlocks.GRANITE_RUBBLE.get(),
                    ModBlocks.GRANITE_RARE.get(),
                    26, 36, 4);

            ProspectorRegistry.registerStoneLayer("prospectoroverhaul",
                    Blocks.field_235337_cO_,
                    ModBlocks.BASALT_ROCK_RARE.get(),
                    ModBlocks.BASALT_RUBBLE.get(),
                    ModBlocks.BASALT_RARE.get(),
                    13, 25, 5);

            ProspectorRegistry.registerStoneLayer("prospectoroverhaul",
                    Blocks.field_235406_np_,
                    ModBlocks.BLACKSTONE_ROCK_RARE.get(),
                    ModBlocks.BLACKSTONE_RUBBLE.get(),
                    ModBlocks.BLACKSTONE_RARE.get(),
                    1, 12, 6);

            // Lock the registry so no further stone layers can be added
            ProspectorRegistry.lock();

            // Rebuild the hammer's lookup maps
            HammerItem.rebuildMaps();

            // Build the sieve drop table
            SieveDropTable.buildTable();

            // Export the bundled documentation if it doesn't exist
            try {
                // The file is written under the game directory and only when it is absent, so an
                // existing copy is never overwritten.
                Path docPath = FMLPaths.GAMEDIR
                        .get().resolve("docs/refined_prospecting.md");
                if (!Files.exists(docPath)) {
                    Files.createDirectories(docPath.getParent());
                    try (InputStream in = ProspectorOverhaul.class
                            .getResourceAsStream(
                                    "/docs/refined_prospecting.md")) {
                        // getResourceAsStream returns null when the resource isn't packaged, and
                        // that case only logs a warning.
                        if (in != null) {
                            Files.copy(in, docPath);
                        } else {
                            LOGGER.warn(
                                    "Refined Prospecting - Could not find bundled documentation to export.");
                        }
                    }
                }
            } catch (IOException e) {
                // An IO failure is logged with its message and then swallowed, so the layers and
                // tables built above stay in effect and setup finishes normally.
                LOGGER.error(
                        "Refined Prospecting - Failed to export documentation: {}",
                        e.getMessage());
            }
        });
    }

    @SubscribeEvent
    public void onServerStarting(FMLServerStartingEvent event) {
        // This runs on every server start, including each integrated server started for a
        // single-player world.
        StoneLayerChunkGenerator.invalidateLegacyCache();
    }

    /**
     * This is reached only on the client, because the listener is added inside DistExecutor; the
     * nested lambda keeps this method's client-only references from being resolved on a dedicated
     * server.
     */
    private static void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Refined Prospecting - Client Setup");
        RenderTypeLookup.setRenderLayer(ModBlocks.SIEVE_BASIC.get(), RenderType.func_228643_e_());
        RenderTypeLookup.setRenderLayer(ModBlocks.SIEVE_ADVANCED.get(), RenderType.func_228643_e_());
        RenderTypeLookup.setRenderLayer(ModBlocks.SIEVE_REINFORCED.get(), RenderType.func_228643_e_());
        RenderTypeLookup.setRenderLayer(ModBlocks.SIEVE_FRAME_IRON.get(), RenderType.func_228643_e_());
        // The factory is bound to the sieve tile entity type, so placed sieves of every tier are
        // drawn by SieveRenderer.
        ClientRegistry.bindTileEntityRenderer(ModTileEntities.SIEVE.get(),
                SieveRenderer::new);

        // Register the chunk boundary renderer on the Forge event bus
        MinecraftForge.EVENT_BUS.register(ChunkBoundaryRenderer.class);
    }

}
