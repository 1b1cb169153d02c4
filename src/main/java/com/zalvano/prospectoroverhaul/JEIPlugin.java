/*
 * Registers two JEI categories and fills them. Hammer recipes come from a fixed list plus every
 * ProspectorRegistry layer, and each lists every hammer from a minimum tier upwards. Sieve recipes
 * take their drops from SieveDropTable for each rubble block. The hammer stacks follow HammerTier
 * order and do not read ToolConfig.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.block.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;

@JeiPlugin
public class JEIPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("prospectoroverhaul", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration reg) {
        reg.addRecipeCategories(
                new HammerRecipeCategory(reg.getJeiHelpers().getGuiHelper()),
                new SieveRecipeCategory(reg.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration reg) {
        // Each list has to go under the UID of the matching category registered above.
        reg.addRecipes(buildHammerRecipes(), HammerRecipeCategory.UID);
        reg.addRecipes(buildSieveRecipes(),  SieveRecipeCategory.UID);
    }

    // ─── Hammer recipes ──────────────────────────────────────────────────

    private static ItemStack[] buildHammerList() {
        HammerTier[] tiers = HammerTier.values(); // WOOD … CARBONIZED_IRON (0-5)
        ItemStack[] hammers = new ItemStack[tiers.length];

        // Each tier's level is its array index, so levels must be exactly 0 to length-1. The first
        // matching HammerItem is used, and a tier with none throws IllegalStateException.
        for (HammerTier tier : tiers) {
            // Find the registered HammerItem using this tier
            Item match = ModItems.ITEMS.getEntries().stream()
                    .map(RegistryObject::get)
                    .filter(i -> i instanceof HammerItem
                            && ((HammerItem) i).func_200891_e() == tier)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(
                            "[JEI] No HammerItem registered for tier: " + tier.name()));

            hammers[tier.func_200925_d()] = new ItemStack(match);
        }
        return hammers;
    }

    private List<HammerRecipe> buildHammerRecipes() {
        List<HammerRecipe> recipes = new ArrayList<>();
        ItemStack[] hammers = buildHammerList();

        // Vanilla
        addHammer(recipes, hammers, 0, new ItemStack(Blocks.field_150348_b),
                new ItemStack(ModBlocks.STONE_RUBBLE.get()));
        addHammer(recipes, hammers, 0, new ItemStack(Blocks.field_150347_e),
                new ItemStack(Blocks.field_150351_n));
        addHammer(recipes, hammers, 0, new ItemStack(Blocks.field_150351_n),
                new ItemStack(Items.field_151145_ak));

        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            // Registry tiers start at 1 while indexes start at 0. For example, hammerTier 3 gives
            // index 2, which lists four hammers, IRON through CARBONIZED_IRON. hammerTier must be
            // at least 1, because 0 would start the loop at index -1 and throw.
            int minTier = layer.hammerTier - 1;
            addHammer(recipes, hammers, minTier,
                    new ItemStack(layer.hostBlock),
                    new ItemStack(layer.rubbleBlock));
            addHammer(recipes, hammers, minTier,
                    new ItemStack(layer.rareRockBlock),
                    new ItemStack(layer.rareRubbleBlock));
        }
        return recipes;
    }

    /**
     * Adds a recipe showing every hammer tier that can crush the block.
     *
     * @param minTier index into HammerTier.values() (0=WOOD, 1=STONE, 2=IRON, …)
     */
    private void addHammer(List<HammerRecipe> recipes, ItemStack[] hammers,
                           int minTier, ItemStack input, ItemStack output) {
        List<ItemStack> validHammers = new ArrayList<>();
        // A minTier at or above hammers.length gives an empty list. Each recipe gets its own new
        // list.
        for (int i = minTier; i < hammers.length; i++) {
            validHammers.add(hammers[i]);
        }
        recipes.add(new HammerRecipe(validHammers, input, output));
    }

    // ─── Sieve recipes ───────────────────────────────────────────────────

    private List<SieveRecipe> buildSieveRecipes() {
        List<SieveRecipe> recipes = new ArrayList<>();

        // Adds one recipe for STONE_RUBBLE, then two per layer: one for its rubble and one for its
        // rare rubble.
        recipes.add(new SieveRecipe(
                new ItemStack(ModBlocks.STONE_RUBBLE.get()),
                SieveDropTable.getDrops(ModBlocks.STONE_RUBBLE.get().func_199767_j())));

        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            recipes.add(new SieveRecipe(new ItemStack(layer.rubbleBlock),
                    SieveDropTable.getDrops(layer.rubbleBlock.func_199767_j())));
            recipes.add(new SieveRecipe(new ItemStack(layer.rareRubbleBlock),
                    SieveDropTable.getDrops(layer.rareRubbleBlock.func_199767_j())));
        }
        return recipes;
    }

}
