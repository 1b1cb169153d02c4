/*
 * Declares the recipe replacement toggles as a Forge config spec: one master switch plus one
 * boolean per replaced or removed recipe, all defaulting to true. Unlike the other config classes,
 * it builds the spec by hand. The static block passes one builder to the private constructor,
 * which defines every key, and only then builds the spec from it. Toggles sit in sub-sections of
 * recipe_replacements, so a path reads like recipe_replacements.tools.enableIronAxeRecipe, while
 * the master switch sits directly in recipe_replacements. isEnabled is the combined read that
 * applies the master switch to any single toggle.
 */
package com.zalvano.prospectoroverhaul.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RecipeReplaceConfig {

    public static final ForgeConfigSpec SPEC;
    public static final RecipeReplaceConfig INSTANCE;


    /**
     * Master switch read by isEnabled; it sits at the top of the section, outside every nested
     * group.
     */
    public final ForgeConfigSpec.BooleanValue enableAllRecipeReplacements;


    public final ForgeConfigSpec.BooleanValue enableIronAxeRecipe;
    public final ForgeConfigSpec.BooleanValue enableIronHoeRecipe;
    public final ForgeConfigSpec.BooleanValue enableShieldRecipe;
    public final ForgeConfigSpec.BooleanValue enableIronHelmetRecipe;
    public final ForgeConfigSpec.BooleanValue enableIronChestplateRecipe;
    public final ForgeConfigSpec.BooleanValue enableIronLeggingsRecipe;
    public final ForgeConfigSpec.BooleanValue enableIronBootsRecipe;
    public final ForgeConfigSpec.BooleanValue enableAnvilRecipe;
    /**
     * Unlike the enable toggles, these two name a removal: when true, their descriptions say the
     * vanilla nugget-to-ingot recipe gives way to the modded nugget-to-ore recipe.
     */
    public final ForgeConfigSpec.BooleanValue disableIronIngotFromNuggetsRecipe;
    public final ForgeConfigSpec.BooleanValue disableGoldIngotFromNuggetsRecipe;
    public final ForgeConfigSpec.BooleanValue enableDiamondHelmetRecipe;
    public final ForgeConfigSpec.BooleanValue enableDiamondChestplateRecipe;
    public final ForgeConfigSpec.BooleanValue enableDiamondLeggingsRecipe;
    public final ForgeConfigSpec.BooleanValue enableDiamondBootsRecipe;
    public final ForgeConfigSpec.BooleanValue enableEnchantingTableRecipe;
    public final ForgeConfigSpec.BooleanValue enableTorchRecipe;

    static {
        // build collects only the keys already defined on this builder, so the constructor has to
        // run first; calling build before it would give a spec without these keys.
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new RecipeReplaceConfig(builder);
        SPEC = builder.build();
    }

    /**
     * Private, so the only instance is INSTANCE, the one whose handles belong to SPEC.
     */
    private RecipeReplaceConfig(ForgeConfigSpec.Builder builder) {
        builder.comment(
                "Prospector Overhaul — Recipe Replacements",
                "Iron is scarcer in this mod, so vanilla iron recipes are adjusted to cost less.",
                "",
                "Set 'enableAllRecipeReplacements' to false to disable every replacement at once.",
                "Individual toggles only take effect when the global toggle is true."
        ).push("recipe_replacements");

        enableAllRecipeReplacements = builder
                .comment("Master switch. Set to false to disable ALL recipe changes from this mod.")
                .define("enableAllRecipeReplacements", true);

        // Each group below pushes a sub-section and pops it right after its last toggle, so the
        // stack is back at recipe_replacements before the next group opens.
        builder.comment("--- Tools ---").push("tools");
        enableIronAxeRecipe = builder
                .comment("Replace the iron axe recipe (top-left ingot → nugget).")
                .define("enableIronAxeRecipe", true);
        enableIronHoeRecipe = builder
                .comment("Replace the iron hoe recipe (top-left ingot → nugget).")
                .define("enableIronHoeRecipe", true);
        builder.pop();

        builder.comment("--- Combat ---").push("combat");
        enableShieldRecipe = builder
                .comment("Replace the shield recipe (8 iron nuggets around an oak log).")
                .define("enableShieldRecipe", true);
        builder.pop();

        builder.comment("--- Armor ---").push("armor");
        enableIronHelmetRecipe = builder
                .comment("Replace the iron helmet recipe (nuggets + 1 ingot + leather).")
                .define("enableIronHelmetRecipe", true);
        enableIronChestplateRecipe = builder
                .comment("Replace the iron chestplate recipe (nuggets + ingots + leather).")
                .define("enableIronChestplateRecipe", true);
        enableIronLeggingsRecipe = builder
                .comment("Replace the iron leggings recipe (ingots + nuggets + leather).")
                .define("enableIronLeggingsRecipe", true);
        enableIronBootsRecipe = builder
                .comment("Replace the iron boots recipe (nuggets + ingot + leather).")
                .define("enableIronBootsRecipe", true);
        builder.pop();

        builder.comment("--- Blocks ---").push("blocks");
        enableAnvilRecipe = builder
                .comment("Replace the anvil recipe (iron blocks → ingots, with side nuggets).")
                .define("enableAnvilRecipe", true);
        builder.pop();

        builder.comment("--- Nugget Overhaul ---").push("nugget_overhaul");
        disableIronIngotFromNuggetsRecipe = builder
                .comment("When true: removes the vanilla iron ingot from nuggets recipe,",
                         "and enables the modded iron ore from nuggets recipe instead.")
                .define("disableIronIngotFromNuggetsRecipe", true);
        disableGoldIngotFromNuggetsRecipe = builder
                .comment("When true: removes the vanilla gold ingot from nuggets recipe,",
                         "and enables the modded gold ore from nuggets recipe instead.")
                .define("disableGoldIngotFromNuggetsRecipe", true);
        builder.pop();

        builder.comment("--- Diamond Armor ---").push("diamond_armor");
        enableDiamondHelmetRecipe = builder
                .comment("Replace the diamond helmet recipe (adds 1 iron block to center).")
                .define("enableDiamondHelmetRecipe", true);
        enableDiamondChestplateRecipe = builder
                .comment("Replace the diamond chestplate recipe (adds 2 iron blocks).")
                .define("enableDiamondChestplateRecipe", true);
        enableDiamondLeggingsRecipe = builder
                .comment("Replace the diamond leggings recipe (adds 2 iron blocks).")
                .define("enableDiamondLeggingsRecipe", true);
        enableDiamondBootsRecipe = builder
                .comment("Replace the diamond boots recipe (adds 1 iron block to center).")
                .define("enableDiamondBootsRecipe", true);
        builder.pop();

        builder.comment("--- Utility ---").push("utility");
        enableEnchantingTableRecipe = builder
                .comment("Replace the enchanting table recipe (wool, dye, book, cobblestone).")
                .define("enableEnchantingTableRecipe", true);
        enableTorchRecipe = builder
                .comment("Replace the torch recipe (1 coal surrounded by 8 sticks, yields 8 torches).")
                .define("enableTorchRecipe", true);
        builder.pop();

        // Balances the recipe_replacements push at the top of the constructor; without it, the
        // push and pop counts would not match when the spec is built.
        builder.pop(); 
    }

    /**
     * Returns true only when the master switch and the given toggle are both true, and &&
     * short-circuits, so with the master off the toggle is never read. Example: master true and
     * enableTorchRecipe false gives false, while master false gives false for every toggle. That
     * includes the two disable toggles, which then read as removing nothing through this method.
     * Both reads need SPEC to be loaded first.
     */
    public static boolean isEnabled(ForgeConfigSpec.BooleanValue itemToggle) {
        return INSTANCE.enableAllRecipeReplacements.get() && itemToggle.get();
    }
}
