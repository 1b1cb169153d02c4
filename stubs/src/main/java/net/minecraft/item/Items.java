// Stand-in for Minecraft 1.16.5 (not the real game): the vanilla items the mod names.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;

/**
 * Vanilla items; each carries its minecraft: id. The host registers every public static field.
 * Blocks the mod names get their block item here too (a block's item has the block's id).
 */
public class Items {
    /**
     * The game's air item is an AirItem in no creative tab; here it is a BlockItem in the misc
     * tab.
     */
    public static final Item field_190931_a = block(Blocks.field_150350_a, ItemGroup.field_78026_f);

    public static final Item field_151145_ak = item("flint", ItemGroup.field_78035_l);
    public static final Item field_151007_F = item("string", ItemGroup.field_78035_l);
    public static final Item field_191525_da = item("iron_nugget", ItemGroup.field_78035_l);
    public static final Item field_151074_bl = item("gold_nugget", ItemGroup.field_78035_l);
    public static final Item field_151079_bi = reg("ender_pearl", new Item(new Item.Properties()
            .func_200916_a(ItemGroup.field_78026_f).func_200917_a(16)));
    public static final Item field_234760_kn_ = item("netherite_scrap", ItemGroup.field_78035_l);
    public static final Item field_151059_bz = item("fire_charge", ItemGroup.field_78026_f);
    public static final Item field_151044_h = item("coal", ItemGroup.field_78035_l);
    public static final Item field_151103_aS = item("bone", ItemGroup.field_78026_f);
    public static final Item field_196128_bn = item("lapis_lazuli", ItemGroup.field_78035_l);
    public static final Item field_151137_ax = item("redstone", ItemGroup.field_78026_f);
    public static final Item field_151065_br = item("blaze_powder", ItemGroup.field_78035_l);
    public static final Item field_151064_bs = item("magma_cream", ItemGroup.field_78035_l);
    public static final Item field_151128_bU = item("quartz", ItemGroup.field_78035_l);
    /** Iron bars (the block itself is not modelled). */
    public static final Item field_221790_de = item("iron_bars", ItemGroup.field_78031_c);
    public static final Item field_151055_y = item("stick", ItemGroup.field_78035_l);
    public static final Item field_151042_j = item("iron_ingot", ItemGroup.field_78035_l);
    public static final Item field_151045_i = item("diamond", ItemGroup.field_78035_l);

    public static final Item field_221585_m = block(Blocks.field_150347_e, ItemGroup.field_78030_b);
    public static final Item CHEST = block(Blocks.CHEST, ItemGroup.field_78031_c);
    public static final Item STONE = block(Blocks.field_150348_b, ItemGroup.field_78030_b);
    public static final Item GRAVEL = block(Blocks.field_150351_n, ItemGroup.field_78030_b);
    public static final Item BEDROCK = block(Blocks.field_150357_h, ItemGroup.field_78030_b);
    public static final Item ANDESITE = block(Blocks.field_196656_g, ItemGroup.field_78030_b);
    public static final Item POLISHED_ANDESITE = block(Blocks.field_196657_h, ItemGroup.field_78030_b);
    public static final Item DIORITE = block(Blocks.field_196654_e, ItemGroup.field_78030_b);
    public static final Item POLISHED_DIORITE = block(Blocks.field_196655_f, ItemGroup.field_78030_b);
    public static final Item GRANITE = block(Blocks.field_196650_c, ItemGroup.field_78030_b);
    public static final Item POLISHED_GRANITE = block(Blocks.field_196652_d, ItemGroup.field_78030_b);
    public static final Item BASALT = block(Blocks.field_235337_cO_, ItemGroup.field_78030_b);
    public static final Item POLISHED_BASALT = block(Blocks.field_235338_cP_, ItemGroup.field_78030_b);
    public static final Item BLACKSTONE = block(Blocks.field_235406_np_, ItemGroup.field_78030_b);
    public static final Item POLISHED_BLACKSTONE = block(Blocks.field_235410_nt_, ItemGroup.field_78030_b);
    public static final Item COAL_ORE = block(Blocks.field_150365_q, ItemGroup.field_78030_b);
    public static final Item IRON_ORE = block(Blocks.field_150366_p, ItemGroup.field_78030_b);
    public static final Item GOLD_ORE = block(Blocks.field_150352_o, ItemGroup.field_78030_b);
    public static final Item DIAMOND_ORE = block(Blocks.field_150482_ag, ItemGroup.field_78030_b);
    public static final Item EMERALD_ORE = block(Blocks.field_150412_bA, ItemGroup.field_78030_b);
    public static final Item LAPIS_ORE = block(Blocks.field_150369_x, ItemGroup.field_78030_b);
    public static final Item REDSTONE_ORE = block(Blocks.field_150450_ax, ItemGroup.field_78030_b);

    /** The vanilla pickaxes, harvest levels 0..4 by tier. */
    public static final Item WOODEN_PICKAXE = pickaxe("wooden_pickaxe", ItemTier.WOOD);
    /**
     * There is no golden pickaxe here, as the tier enum lacks gold.
     */
    public static final Item STONE_PICKAXE = pickaxe("stone_pickaxe", ItemTier.STONE);
    public static final Item IRON_PICKAXE = pickaxe("iron_pickaxe", ItemTier.IRON);
    public static final Item DIAMOND_PICKAXE = pickaxe("diamond_pickaxe", ItemTier.DIAMOND);
    public static final Item NETHERITE_PICKAXE = pickaxe("netherite_pickaxe", ItemTier.NETHERITE);

    /** Iron armour pieces (plain wearable items with their durability). */
    public static final Item IRON_HELMET = reg("iron_helmet", armour(165));
    /**
     * The game makes these ArmorItems in the combat tab; here they are plain Items with no tab.
     */
    public static final Item IRON_CHESTPLATE = reg("iron_chestplate", armour(240));
    public static final Item IRON_LEGGINGS = reg("iron_leggings", armour(225));
    public static final Item IRON_BOOTS = reg("iron_boots", armour(195));

    private static Item armour(int durability) {
        return new Item(new Item.Properties().withDurability(durability));
    }

    /** Results of the vanilla recipes the mod's recipe toggles replace (plain items). */
    public static final Item IRON_AXE = item("iron_axe", ItemGroup.field_78040_i);
    /**
     * In the game the iron axe and hoe are tiered tools with durability; here they have neither.
     */
    public static final Item IRON_HOE = item("iron_hoe", ItemGroup.field_78040_i);
    /**
     * The game puts the shield and diamond armour in the combat tab with durability; this stub has
     * no combat tab, so they sit in misc with no durability.
     */
    public static final Item SHIELD = item("shield", ItemGroup.field_78026_f);
    /**
     * The game's anvil, enchanting table and torch are block items tied to their blocks; these are
     * plain Items.
     */
    public static final Item ANVIL = item("anvil", ItemGroup.field_78031_c);
    public static final Item GOLD_INGOT = item("gold_ingot", ItemGroup.field_78035_l);
    public static final Item DIAMOND_HELMET = item("diamond_helmet", ItemGroup.field_78026_f);
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", ItemGroup.field_78026_f);
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings", ItemGroup.field_78026_f);
    public static final Item DIAMOND_BOOTS = item("diamond_boots", ItemGroup.field_78026_f);
    public static final Item ENCHANTING_TABLE = item("enchanting_table", ItemGroup.field_78031_c);
    public static final Item TORCH = item("torch", ItemGroup.field_78031_c);

    private static Item item(String path, ItemGroup group) {
        return reg(path, new Item(new Item.Properties().func_200916_a(group)));
    }

    private static Item block(Block block, ItemGroup group) {
        Item item = new BlockItem(block, new Item.Properties().func_200916_a(group));
        item.setRegistryName(block.getRegistryName());
        return item;
    }

    private static Item pickaxe(String path, IItemTier tier) {
        return reg(path, new PickaxeItem(tier, 1, -2.8F, new Item.Properties().func_200916_a(ItemGroup.field_78040_i)));
    }

    private static Item reg(String path, Item item) {
        item.setRegistryName("minecraft", path);
        return item;
    }
}
