/*
 * Checks how the mod's JEI plugin shows up in a running JEI: the plugin is loaded, the Hammer and
 * Sieve categories are listed in that order, and each category's recipe list and drawn layout
 * match the stone layers and hammer tiers. One JeiRuntime is started per class after the shared
 * test host is up, and every test reads recipes, layouts and recorded drawables from it. Small
 * helpers turn stacks and tooltips into plain lists and compare slots, hammer tiers and sieve
 * inputs.
 */
package com.zalvano.prospectoroverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import mezz.jei.standin.GuiHelper;
import mezz.jei.standin.JeiRuntime;
import mezz.jei.standin.RecipeLayout;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.text.ITextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J31: JEI loads the mod's plugin; its Hammer and Sieve categories and what a shown recipe holds. */
class JeiTest {
    /**
     * Set once in startJei and shared by every test; its guiHelper keeps each drawable the
     * categories made, which animatedArrows filters.
     */
    private static JeiRuntime jei;

    @BeforeAll
    static void startJei() {
        // The host loads the mod first, so the plugin and the registry layers it reads exist when
        // JEI starts.
        TestHost.host();
        jei = JeiRuntime.start();
    }

    /** J31: both categories with their recipes; a hammer recipe shown: slots and the arrow drawn at 58,24. */
    @Test
    void jeiShowsTheModsCategories() {
        assertTrue(jei.plugins().stream().anyMatch(p -> p instanceof JEIPlugin));
        // List equality also checks order, so Hammer must come before Sieve.
        assertEquals(List.of("Hammer", "Sieve"), jei.categories().stream().map(c -> c.getTitle()).collect(Collectors.toList()));
        // Recipe 0 is the first fixed entry; hammerRecipesPerLayer checks only indexes 1 onward.
        HammerRecipe stone = (HammerRecipe) jei.recipes(HammerRecipeCategory.UID).get(0);
        JeiRuntime.Shown shown = jei.show(HammerRecipeCategory.UID, stone);
        Map<Integer, RecipeLayout.Slot> slots = shown.layout().getItemStacks().slots();
        // Slot 0 lists every hammer from the wood tier up, so all six are accepted for this
        // recipe.
        assertSlot(slots.get(0), true, 42, 0, hammers(ModItems.HAMMER_WOOD.get()));
        assertSlot(slots.get(1), true, 42, 22, List.of(Blocks.field_150348_b.func_199767_j()));
        assertSlot(slots.get(2), false, 82, 22, List.of(ModBlocks.STONE_RUBBLE.get().func_199767_j()));
        GuiHelper.Drawable arrow = animatedArrows().get(0);
        assertEquals(40, arrow.ticksPerCycle);
        // Exactly one draw was recorded for this arrow, so it was drawn once, at 58,24.
        assertEquals(List.of(new GuiHelper.Draw(58, 24, 58, 24)), arrow.draws);
    }

    /** Hammer lists: stone, cobblestone, gravel, then each layer's stone and rare rock, with the hammers from its tier up. */
    @Test
    void hammerRecipesPerLayer() {
        List<Object> recipes = jei.recipes(HammerRecipeCategory.UID);
        List<ProspectorRegistry.StoneLayer> layers = ProspectorRegistry.getLayers();
        // Three fixed recipes plus two per layer (host stone and rare rock); with the five layers
        // LoadTest expects, that is 13.
        assertEquals(3 + 2 * layers.size(), recipes.size());
        assertHammer(recipes.get(1), Blocks.field_150347_e, Blocks.field_150351_n.func_199767_j(), ModItems.HAMMER_WOOD.get());
        assertHammer(recipes.get(2), Blocks.field_150351_n, Items.field_151145_ak, ModItems.HAMMER_WOOD.get());
        // The weakest hammer whose max layer (ToolConfig) reaches the layer: andesite 2, diorite 3, granite 4, basalt 5, blackstone 6.
        List<Block> hosts = List.of(Blocks.field_196656_g, Blocks.field_196654_e, Blocks.field_196650_c,
                Blocks.field_235337_cO_, Blocks.field_235406_np_);
        // Index i pairs with hosts and with layer i, so these lists must stay in layer order.
        List<Item> weakest = List.of(ModItems.HAMMER_STONE.get(), ModItems.HAMMER_IRON.get(), ModItems.HAMMER_REINFORCED.get(),
                ModItems.HAMMER_FOLDED.get(), ModItems.HAMMER_ENDER.get());
        // Layer i's host recipe sits at 3+2i and its rare rock at 4+2i; for example, layer 2 is at
        // indexes 7 and 8.
        for (int i = 0; i < layers.size(); i++) {
            ProspectorRegistry.StoneLayer l = layers.get(i);
            // Fails if the registry's layer order differs from hosts, which would also break the
            // index pairing below.
            assertEquals(hosts.get(i), l.hostBlock);
            assertHammer(recipes.get(3 + 2 * i), l.hostBlock, l.rubbleBlock.func_199767_j(), weakest.get(i));
            assertHammer(recipes.get(4 + 2 * i), l.rareRockBlock, l.rareRubbleBlock.func_199767_j(), weakest.get(i));
        }
    }

    /** Sieve lists: each rubble's outputs in a row of slots, tooltips "N% chance, K roll(s)", arrow turned down. */
    @Test
    void sieveRecipesAndTooltips() {
        List<Object> recipes = jei.recipes(SieveRecipeCategory.UID);
        // One recipe for the base rubble plus two per layer (rubble and rare rubble).
        assertEquals(1 + 2 * ProspectorRegistry.getLayers().size(), recipes.size());
        SieveRecipe stoneRubble = (SieveRecipe) recipes.get(0);
        assertEquals(ModBlocks.STONE_RUBBLE.get().func_199767_j(), stoneRubble.getInput().func_77973_b());
        // sieveRecipe asserts exactly one match, so this loop catches both missing and duplicated
        // rubble recipes.
        for (ProspectorRegistry.StoneLayer l : ProspectorRegistry.getLayers()) {
            sieveRecipe(recipes, l.rubbleBlock);
            sieveRecipe(recipes, l.rareRubbleBlock);
        }

        SieveRecipe graniteRare = sieveRecipe(recipes, ModBlocks.GRANITE_RARE.get());
        RecipeLayout.ItemStackGroup stacks = jei.show(SieveRecipeCategory.UID, graniteRare).layout().getItemStacks();
        // Slot 0 holds the rubble, and slot 1 holds the three sieves the recipe accepts, both in
        // one column at x 72.
        assertSlot(stacks.slots().get(0), true, 72, 0, List.of(ModBlocks.GRANITE_RARE.get().func_199767_j()));
        assertSlot(stacks.slots().get(1), true, 72, 22, List.of(ModItems.SIEVE_BASIC_ITEM.get(),
                ModItems.SIEVE_ADVANCED_ITEM.get(), ModItems.SIEVE_REINFORCED_ITEM.get()));
        assertSlot(stacks.slots().get(2), false, 8, 70, List.of(Items.field_191525_da));
        // Output slots begin with slot 2 at 8,70 and step 18 pixels across, so slot 7 sits at 8 +
        // 5 × 18 = 98.
        assertSlot(stacks.slots().get(7), false, 98, 70, List.of(ModItems.COAL_NUGGET.get()));
        // A slot's tooltip has one line per drop chance of that output; "roll" is singular when
        // the count is 1.
        assertEquals(List.of("36% chance, 5 rolls", "35% chance, 2 rolls", "14% chance, 2 rolls", "11% chance, 1 roll"),
                lines(stacks.tooltip(2)));
        assertEquals(List.of("4% chance, 1 roll", "11% chance, 1 roll"), lines(stacks.tooltip(4)));
        // The sieve input slot gets no tooltip lines.
        assertEquals(List.of(), lines(stacks.tooltip(1)));

        // The arrow, drawn at 0,0 after translate(80,52), a 90 degree turn and translate(-8,-8), lands at 88,44.
        GuiHelper.Draw draw = animatedArrows().get(1).draws.get(animatedArrows().get(1).draws.size() - 1);
        // The arrow's position comes from float transforms, so the check allows a small tolerance.
        assertEquals(88, draw.pageX(), 1e-4);
        assertEquals(44, draw.pageY(), 1e-4);
    }

    /** The one sieve recipe for a rubble block. */
    private static SieveRecipe sieveRecipe(List<Object> recipes, Block rubble) {
        // Casts every entry, so the list must hold only SieveRecipe; matching compares the input
        // item by identity.
        List<SieveRecipe> found = recipes.stream().map(r -> (SieveRecipe) r)
                .filter(r -> r.getInput().func_77973_b() == rubble.func_199767_j()).collect(Collectors.toList());
        // The failure message names the rubble block, so a missing or duplicated recipe shows
        // which one.
        assertEquals(1, found.size(), rubble.getRegistryName().toString());
        return found.get(0);
    }

    private static void assertHammer(Object recipe, Block input, Item output, Item weakest) {
        HammerRecipe r = (HammerRecipe) recipe;
        assertEquals(input.func_199767_j(), r.getInput().func_77973_b());
        assertEquals(output, r.getOutput().func_77973_b());
        // Compared in order, weakest to strongest.
        assertEquals(hammers(weakest), items(r.getHammers()));
    }

    /** The hammers from the weakest up, weakest to strongest. */
    private static List<Item> hammers(Item weakest) {
        List<Item> all = List.of(ModItems.HAMMER_WOOD.get(), ModItems.HAMMER_STONE.get(), ModItems.HAMMER_IRON.get(),
                ModItems.HAMMER_REINFORCED.get(), ModItems.HAMMER_FOLDED.get(), ModItems.HAMMER_ENDER.get());
        // For example, the iron hammer gives iron, reinforced, folded and ender; an item not in
        // the list gives index -1, and subList then throws.
        return new ArrayList<>(all.subList(all.indexOf(weakest), all.size()));
    }

    private static void assertSlot(RecipeLayout.Slot slot, boolean input, int x, int y, List<Item> items) {
        assertEquals(input, slot.input);
        assertEquals(x, slot.x);
        assertEquals(y, slot.y);
        assertEquals(items, items(slot.stacks));
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::func_77973_b).collect(Collectors.toList());
    }

    private static List<String> lines(List<ITextComponent> tooltip) {
        return tooltip.stream().map(ITextComponent::getString).collect(Collectors.toList());
    }

    /** The two categories' animated arrows, hammer's first. */
    private static List<GuiHelper.Drawable> animatedArrows() {
        // Only animated drawables have a positive ticksPerCycle, so static drawables are dropped
        // here.
        return jei.guiHelper.made.stream().filter(d -> d.ticksPerCycle > 0).collect(Collectors.toList());
    }
}
