/*
 * Replaces chosen vanilla crafting recipes with JSON recipes packed in the mod jar, each pair
 * gated by a RecipeReplaceConfig toggle. On server start and on each player login,
 * applyConditionalRecipes reads the RecipeManager's recipe map by reflection and copies it into
 * new maps. applyRecipe then removes and adds entries in the crafting section of that copy, and
 * the copy is written back into the same field. getRecipeField and getRawRecipeMap must both
 * succeed before anything changes, and the manager sees no edit until the final write-back.
 */
package com.zalvano.prospectoroverhaul;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvano.prospectoroverhaul.config.RecipeReplaceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "prospectoroverhaul")
public class ConditionalRecipeLoader {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final Gson GSON = new Gson();
    /**
     * The leading slash makes Class.getResourceAsStream resolve from the classpath root rather
     * than this class's package, and the trailing slash lets file names be appended directly, e.g.
     * "/data/prospectoroverhaul/recipes_conditional/torch.json".
     */
    private static final String CONDITIONAL_PATH = "/data/prospectoroverhaul/recipes_conditional/";

    /**
     * Vanilla recipe ids that are removed when the matching toggle is on; each is paired with a
     * FILE_ constant and a mod id only by position in the applyRecipe calls.
     */
    private static final ResourceLocation VAN_IRON_AXE          = new ResourceLocation("minecraft", "iron_axe");
    private static final ResourceLocation VAN_IRON_HOE          = new ResourceLocation("minecraft", "iron_hoe");
    private static final ResourceLocation VAN_SHIELD             = new ResourceLocation("minecraft", "shield");
    private static final ResourceLocation VAN_IRON_HELMET       = new ResourceLocation("minecraft", "iron_helmet");
    private static final ResourceLocation VAN_IRON_CHESTPLATE   = new ResourceLocation("minecraft", "iron_chestplate");
    private static final ResourceLocation VAN_IRON_LEGGINGS     = new ResourceLocation("minecraft", "iron_leggings");
    private static final ResourceLocation VAN_IRON_BOOTS        = new ResourceLocation("minecraft", "iron_boots");
    private static final ResourceLocation VAN_ANVIL             = new ResourceLocation("minecraft", "anvil");
    private static final ResourceLocation VAN_IRON_NUGGETS      = new ResourceLocation("minecraft", "iron_ingot_from_nuggets");
    private static final ResourceLocation VAN_GOLD_NUGGETS      = new ResourceLocation("minecraft", "gold_ingot_from_nuggets");
    private static final ResourceLocation VAN_DIAMOND_HELMET    = new ResourceLocation("minecraft", "diamond_helmet");
    private static final ResourceLocation VAN_DIAMOND_CHESTPLATE = new ResourceLocation("minecraft", "diamond_chestplate");
    private static final ResourceLocation VAN_DIAMOND_LEGGINGS  = new ResourceLocation("minecraft", "diamond_leggings");
    private static final ResourceLocation VAN_DIAMOND_BOOTS     = new ResourceLocation("minecraft", "diamond_boots");
    private static final ResourceLocation VAN_ENCHANTING_TABLE  = new ResourceLocation("minecraft", "enchanting_table");
    private static final ResourceLocation VAN_TORCH             = new ResourceLocation("minecraft", "torch");

    /**
     * File names looked up under CONDITIONAL_PATH; the id a loaded recipe is stored under comes
     * from the modId argument, not from the file name.
     */
    private static final String FILE_IRON_AXE          = "iron_axe.json";
    private static final String FILE_IRON_HOE          = "iron_hoe.json";
    private static final String FILE_SHIELD             = "shield.json";
    private static final String FILE_IRON_HELMET       = "iron_helmet.json";
    private static final String FILE_IRON_CHESTPLATE   = "iron_chestplate.json";
    private static final String FILE_IRON_LEGGINGS     = "iron_leggings.json";
    private static final String FILE_IRON_BOOTS        = "iron_boots.json";
    private static final String FILE_ANVIL             = "anvil.json";
    private static final String FILE_IRON_ORE_NUGGETS  = "iron_ore_from_nuggets.json";
    private static final String FILE_GOLD_ORE_NUGGETS  = "gold_ore_from_nuggets.json";
    private static final String FILE_DIAMOND_HELMET    = "diamond_helmet.json";
    private static final String FILE_DIAMOND_CHESTPLATE = "diamond_chestplate.json";
    private static final String FILE_DIAMOND_LEGGINGS  = "diamond_leggings.json";
    private static final String FILE_DIAMOND_BOOTS     = "diamond_boots.json";
    private static final String FILE_ENCHANTING_TABLE  = "enchanting_table.json";
    private static final String FILE_TORCH             = "torch.json";

    @SubscribeEvent
    public static void onServerStarting(FMLServerStartingEvent event) {
        // Applies the toggles to the server's recipe manager once the server starts.
        applyConditionalRecipes(event.getServer().func_199529_aN());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Runs again on every login, but only when the player reports a server; a second run with
        // the same toggles gives the same map, since removing a missing id does nothing and put
        // replaces the earlier entry under the same mod id.
        if (event.getPlayer().func_184102_h() != null) {
            applyConditionalRecipes(event.getPlayer().func_184102_h().func_199529_aN());
        }
    }

    public static void applyConditionalRecipes(RecipeManager manager) {
        // The field is looked up before anything is copied, so a failed lookup returns with the
        // manager untouched.
        Field recipeField = getRecipeField();
        if (recipeField == null) {
            LOGGER.error("[ProspectorOverhaul] Could not access RecipeManager field. Conditional recipes will not load.");
            return;
        }

        // The field's value is cast to the nested map type without checking, so a field holding
        // another shape would fail later, not here.
        Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> oldMap = getRawRecipeMap(recipeField, manager);
        if (oldMap == null) {
            LOGGER.error("[ProspectorOverhaul] Could not read recipe map. Conditional recipes will not load.");
            return;
        }

        // Build mutable copy so we can modify the crafting section
        Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> mutableOuter = new HashMap<>();
        // Each inner map is copied into a new HashMap, so remove and put work whatever kind of map
        // the manager holds, and its original maps stay unchanged until write-back.
        for (Map.Entry<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> entry : oldMap.entrySet()) {
            mutableOuter.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }

        // If no crafting section exists, an empty one is created so replacements can still be
        // added to it.
        Map<ResourceLocation, IRecipe<?>> crafting = mutableOuter.computeIfAbsent(
            IRecipeType.field_222149_a, k -> new HashMap<>());

        // ================================
        // CRAFTING TOGGLES
        // ================================

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronAxeRecipe,
            VAN_IRON_AXE, FILE_IRON_AXE, new ResourceLocation("prospectoroverhaul", "iron_axe"));

        // Each call below follows the same rule: when its toggle is off the vanilla entry stays;
        // when on, the vanilla id is removed and the jar recipe is added under the
        // prospectoroverhaul id.
        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronHoeRecipe,
            VAN_IRON_HOE, FILE_IRON_HOE, new ResourceLocation("prospectoroverhaul", "iron_hoe"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableShieldRecipe,
            VAN_SHIELD, FILE_SHIELD, new ResourceLocation("prospectoroverhaul", "shield"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronHelmetRecipe,
            VAN_IRON_HELMET, FILE_IRON_HELMET, new ResourceLocation("prospectoroverhaul", "iron_helmet"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronChestplateRecipe,
            VAN_IRON_CHESTPLATE, FILE_IRON_CHESTPLATE, new ResourceLocation("prospectoroverhaul", "iron_chestplate"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronLeggingsRecipe,
            VAN_IRON_LEGGINGS, FILE_IRON_LEGGINGS, new ResourceLocation("prospectoroverhaul", "iron_leggings"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableIronBootsRecipe,
            VAN_IRON_BOOTS, FILE_IRON_BOOTS, new ResourceLocation("prospectoroverhaul", "iron_boots"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableAnvilRecipe,
            VAN_ANVIL, FILE_ANVIL, new ResourceLocation("prospectoroverhaul", "anvil"));

        // Although this toggle is named "disable", it is passed through the same path as the
        // others: when on, the vanilla nugget-to-ingot recipe is removed and iron_ore_from_nuggets
        // is added under its own id.
        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.disableIronIngotFromNuggetsRecipe,
            VAN_IRON_NUGGETS, FILE_IRON_ORE_NUGGETS, new ResourceLocation("prospectoroverhaul", "iron_ore_from_nuggets"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.disableGoldIngotFromNuggetsRecipe,
            VAN_GOLD_NUGGETS, FILE_GOLD_ORE_NUGGETS, new ResourceLocation("prospectoroverhaul", "gold_ore_from_nuggets"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableDiamondHelmetRecipe,
            VAN_DIAMOND_HELMET, FILE_DIAMOND_HELMET, new ResourceLocation("prospectoroverhaul", "diamond_helmet"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableDiamondChestplateRecipe,
            VAN_DIAMOND_CHESTPLATE, FILE_DIAMOND_CHESTPLATE, new ResourceLocation("prospectoroverhaul", "diamond_chestplate"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableDiamondLeggingsRecipe,
            VAN_DIAMOND_LEGGINGS, FILE_DIAMOND_LEGGINGS, new ResourceLocation("prospectoroverhaul", "diamond_leggings"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableDiamondBootsRecipe,
            VAN_DIAMOND_BOOTS, FILE_DIAMOND_BOOTS, new ResourceLocation("prospectoroverhaul", "diamond_boots"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableEnchantingTableRecipe,
            VAN_ENCHANTING_TABLE, FILE_ENCHANTING_TABLE, new ResourceLocation("prospectoroverhaul", "enchanting_table"));

        applyRecipe(crafting, manager, RecipeReplaceConfig.INSTANCE.enableTorchRecipe,
            VAN_TORCH, FILE_TORCH, new ResourceLocation("prospectoroverhaul", "torch"));

        // Write back
        try {
            // The field now holds the new outer HashMap; if setting it fails, the manager keeps
            // its previous map and none of the edits above take effect.
            recipeField.set(manager, mutableOuter);
            LOGGER.info("[ProspectorOverhaul] Conditional recipes applied successfully.");
        } catch (IllegalAccessException e) {
            LOGGER.error("[ProspectorOverhaul] Failed to write modified recipe map back: {}", e.getMessage());
        }
    }

    /**
     * If the toggle is ON: remove the vanilla recipe with vanillaId and, if the jar has it,
     * add our version loaded from jsonFile in the conditional folder under modId.
     */
    private static void applyRecipe(
        Map<ResourceLocation, IRecipe<?>> crafting,
        RecipeManager manager,
        ForgeConfigSpec.BooleanValue toggle,
        ResourceLocation vanillaId,
        String jsonFile,
        ResourceLocation modId
    ) {
        // Config state is read on each call, so a changed toggle is picked up on the next server
        // start or login.
        if (!RecipeReplaceConfig.isEnabled(toggle)) {
            // Toggle OFF: leave vanilla running as-is (already in the map)
            return;
        }

        // Toggle ON: remove vanilla recipe so ours takes priority
        crafting.remove(vanillaId);

        // Try to load our recipe from the conditional folder inside the jar
        IRecipe<?> replacement = loadRecipeFromConditional(jsonFile, modId, manager);
        if (replacement != null) {
            // Stored under modId rather than vanillaId, e.g. the iron ingot nugget toggle removes
            // minecraft:iron_ingot_from_nuggets and adds prospectoroverhaul:iron_ore_from_nuggets.
            crafting.put(modId, replacement);
        } else {
            LOGGER.warn("[ProspectorOverhaul] Could not load conditional recipe file: {}", jsonFile);
        }
    }

    private static IRecipe<?> loadRecipeFromConditional(String filename, ResourceLocation id, RecipeManager manager) {
        String path = CONDITIONAL_PATH + filename;
        // try-with-resources closes the stream on every path, including the early null return.
        try (InputStream stream = ConditionalRecipeLoader.class.getResourceAsStream(path)) {
            // A null stream means the file is not in the jar; the caller logs a second warning and
            // skips adding the recipe.
            if (stream == null) {
                LOGGER.warn("[ProspectorOverhaul] Resource not found: {}", path);
                return null;
            }
            JsonObject json = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
            // Builds the recipe object from the parsed JSON and gives it the id passed in.
            return RecipeManager.func_215377_a(id, json);
        } catch (IOException e) {
            LOGGER.error("[ProspectorOverhaul] Failed to read conditional recipe {}: {}", filename, e.getMessage());
            return null;
        }
    }

    /** Try both obfuscated and non-obfuscated field names for RecipeManager.recipes */
    private static Field getRecipeField() {
        // Names are tried in order and the first field found is returned, so only one has to exist
        // in the running environment.
        String[] names = {"field_215383_a", "recipes"};
        for (String name : names) {
            try {
                Field field = RecipeManager.class.getDeclaredField(name);
                // Lets the later get and set calls reach the field even when it is not public.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {}
        }
        LOGGER.error("[ProspectorOverhaul] Could not find recipe field on RecipeManager (tried field_215383_a and recipes).");
        // A null result makes applyConditionalRecipes log and return before copying or writing
        // anything.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> getRawRecipeMap(
        Field field, RecipeManager manager
    ) {
        try {
            // The unchecked cast is what the SuppressWarnings annotation covers; an access failure
            // logs and returns null so the caller stops.
            return (Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>>) field.get(manager);
        } catch (IllegalAccessException e) {
            LOGGER.error("[ProspectorOverhaul] Could not read recipe map: {}", e.getMessage());
            return null;
        }
    }
}
