/*
 * Registers the mod's items: seven hammers, three nuggets, an analyzer, and one BlockItem for each
 * block in ModBlocks under that block's registry name. Every BlockItem supplier calls get() on a
 * ModBlocks handle, which works because Forge fills the block registry before the item registry.
 * These suppliers run during the item registry event, not when this class loads. Items are grouped
 * by the ItemGroup field passed to func_200916_a: tiered hammers and the analyzer use
 * field_78040_i, sieves and frames field_78031_c, rock and rubble items field_78030_b, nuggets
 * field_78035_l, and the unfired hammer field_78026_f.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    /**
     * Names here live in the item registry, so reusing block names such as "sieve_basic" does not
     * collide with ModBlocks. Within this register each name may appear once, or register throws.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "prospectoroverhaul");

    // === Hammers ===
    public static final RegistryObject<Item> HAMMER_WOOD = ITEMS.register("hammer_wood",
        () -> new HammerItem(HammerTier.WOOD, "wood", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    /**
     * HammerItem takes a HammerTier and a string, and the string is not always the tier's name:
     * the folded and ender hammers below pass "folded" and "ender" for FOLDED_IRON and
     * CARBONIZED_IRON.
     */
    public static final RegistryObject<Item> HAMMER_STONE = ITEMS.register("hammer_stone",
        () -> new HammerItem(HammerTier.STONE, "stone", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    public static final RegistryObject<Item> HAMMER_IRON = ITEMS.register("hammer_iron",
        () -> new HammerItem(HammerTier.IRON, "iron", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    public static final RegistryObject<Item> HAMMER_FOLDED = ITEMS.register("hammer_folded",
        () -> new HammerItem(HammerTier.FOLDED_IRON, "folded", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    public static final RegistryObject<Item> HAMMER_REINFORCED = ITEMS.register("hammer_reinforced",
        () -> new HammerItem(HammerTier.REINFORCED_IRON, "reinforced", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    /**
     * The unfired hammer is a plain Item with no tier, placed under a different ItemGroup field
     * from the tiered hammers, so none of HammerItem's behavior applies to it.
     */
    public static final RegistryObject<Item> HAMMER_UNFIRED = ITEMS.register("hammer_unfired",
        () -> new Item(new Item.Properties().func_200916_a(ItemGroup.field_78026_f)));
    /**
     * The registry name, tier constant and string all use different words here (hammer_ender,
     * CARBONIZED_IRON, "ender"), so searching for one will not find the others.
     */
    public static final RegistryObject<Item> HAMMER_ENDER = ITEMS.register("hammer_ender",
        () -> new HammerItem(HammerTier.CARBONIZED_IRON, "ender", new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));

    // === Sieve Block Items ===
    public static final RegistryObject<Item> SIEVE_BASIC_ITEM = ITEMS.register("sieve_basic",
        () -> new BlockItem(ModBlocks.SIEVE_BASIC.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));
    /**
     * get() here resolves the block built by ModBlocks and throws if called before the block
     * registry event. Keeping the call inside the supplier delays it until the item event, after
     * blocks exist.
     */
    public static final RegistryObject<Item> SIEVE_ADVANCED_ITEM = ITEMS.register("sieve_advanced",
        () -> new BlockItem(ModBlocks.SIEVE_ADVANCED.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));

    // === Rare Rock Block Items ===
    public static final RegistryObject<Item> ANDESITE_ROCK_RARE_ITEM = ITEMS.register("andesite_rock_rare",
        () -> new BlockItem(ModBlocks.ANDESITE_ROCK_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> DIORITE_ROCK_RARE_ITEM = ITEMS.register("diorite_rock_rare",
        () -> new BlockItem(ModBlocks.DIORITE_ROCK_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> GRANITE_ROCK_RARE_ITEM = ITEMS.register("granite_rock_rare",
        () -> new BlockItem(ModBlocks.GRANITE_ROCK_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> BASALT_ROCK_RARE_ITEM = ITEMS.register("basalt_rock_rare",
        () -> new BlockItem(ModBlocks.BASALT_ROCK_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    /**
     * Each rare rock item wraps its block, so placing it puts down that block with the two-float
     * properties set in ModBlocks.
     */
    public static final RegistryObject<Item> BLACKSTONE_ROCK_RARE_ITEM = ITEMS.register("blackstone_rock_rare",
        () -> new BlockItem(ModBlocks.BLACKSTONE_ROCK_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));

    // === Rubble Block Items ===
    public static final RegistryObject<Item> STONE_RUBBLE_ITEM = ITEMS.register("stone_rubble",
        () -> new BlockItem(ModBlocks.STONE_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    /**
     * Rubble and rare rubble items use the same ItemGroup field as the rare rock items, so all
     * three kinds are grouped together.
     */
    public static final RegistryObject<Item> ANDESITE_RUBBLE_ITEM = ITEMS.register("andesite_rubble",
        () -> new BlockItem(ModBlocks.ANDESITE_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> DIORITE_RUBBLE_ITEM = ITEMS.register("diorite_rubble",
        () -> new BlockItem(ModBlocks.DIORITE_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> GRANITE_RUBBLE_ITEM = ITEMS.register("granite_rubble",
        () -> new BlockItem(ModBlocks.GRANITE_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> BASALT_RUBBLE_ITEM = ITEMS.register("basalt_rubble",
        () -> new BlockItem(ModBlocks.BASALT_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> BLACKSTONE_RUBBLE_ITEM = ITEMS.register("blackstone_rubble",
        () -> new BlockItem(ModBlocks.BLACKSTONE_RUBBLE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));

    // === Rare Rubble Block Items ===
    public static final RegistryObject<Item> ANDESITE_RARE_ITEM = ITEMS.register("andesite_rare",
        () -> new BlockItem(ModBlocks.ANDESITE_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> DIORITE_RARE_ITEM = ITEMS.register("diorite_rare",
        () -> new BlockItem(ModBlocks.DIORITE_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> GRANITE_RARE_ITEM = ITEMS.register("granite_rare",
        () -> new BlockItem(ModBlocks.GRANITE_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> BASALT_RARE_ITEM = ITEMS.register("basalt_rare",
        () -> new BlockItem(ModBlocks.BASALT_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));
    public static final RegistryObject<Item> BLACKSTONE_RARE_ITEM = ITEMS.register("blackstone_rare",
        () -> new BlockItem(ModBlocks.BLACKSTONE_RARE.get(), new Item.Properties().func_200916_a(ItemGroup.field_78030_b)));

    // === Nuggets ===
    public static final RegistryObject<Item> COAL_NUGGET = ITEMS.register("coal_nugget",
        () -> new Item(new Item.Properties().func_200916_a(ItemGroup.field_78035_l)));
    /**
     * Nuggets are plain Items with no block behind them, all sharing ItemGroup field
     * field_78035_l.
     */
    public static final RegistryObject<Item> DIAMOND_NUGGET = ITEMS.register("diamond_nugget",
        () -> new Item(new Item.Properties().func_200916_a(ItemGroup.field_78035_l)));
    public static final RegistryObject<Item> EMERALD_NUGGET = ITEMS.register("emerald_nugget",
        () -> new Item(new Item.Properties().func_200916_a(ItemGroup.field_78035_l)));

    // === Sieve Frames and Reinforced Sieve ===
    public static final RegistryObject<Item> SIEVE_FRAME_ITEM = ITEMS.register("sieve_frame",
        () -> new BlockItem(ModBlocks.SIEVE_FRAME.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));
    /**
     * The reinforced sieve's item is declared apart from the other two sieve items but still wraps
     * its own block. Declaration order here does not matter, because every block exists before any
     * item supplier runs.
     */
    public static final RegistryObject<Item> SIEVE_REINFORCED_ITEM = ITEMS.register("sieve_reinforced",
        () -> new BlockItem(ModBlocks.SIEVE_REINFORCED.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));
    /**
     * With this entry, every one of the 21 blocks in ModBlocks has exactly one BlockItem in this
     * class. A new block needs its own entry here to exist as an item.
     */
    public static final RegistryObject<Item> SIEVE_FRAME_IRON_ITEM = ITEMS.register("sieve_frame_iron",
        () -> new BlockItem(ModBlocks.SIEVE_FRAME_IRON.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));

    // === XRF Analyzer ===
    public static final RegistryObject<Item> XRF_ANALYZER = ITEMS.register("xrf_analyzer",
        () -> new XRFAnalyzerItem(new Item.Properties().func_200916_a(ItemGroup.field_78040_i).func_200917_a(1)));
}
