// Stand-in for Minecraft 1.16.5 (not the real game): the vanilla blocks the mod names.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraftforge.common.ToolType;

/** Vanilla blocks; each carries its minecraft: id. The host registers every public static field. */
public class Blocks {
    public static final Block field_150350_a = reg("air", new AirBlock(props(Material.AIR, 0.0F, 0.0F)));
    public static final Block field_201941_jj = reg("cave_air", new AirBlock(props(Material.AIR, 0.0F, 0.0F)));
    public static final Block field_150348_b = reg("stone", rock(1.5F, 6.0F, 0));
    public static final Block field_150347_e = reg("cobblestone", rock(2.0F, 6.0F, 0));
    public static final Block field_150351_n = reg("gravel", tool(new Block(
            props(Material.field_151595_p, 0.6F, 0.6F).func_200947_a(SoundType.field_185849_b)), "shovel", 0));
    public static final Block field_150353_l = reg("lava", new FlowingFluidBlock(props(Material.LAVA, 100.0F, 100.0F)));
    public static final Block field_150355_j = reg("water", new FlowingFluidBlock(props(Material.WATER, 100.0F, 100.0F)));
    /** Unbreakable: hardness -1. */
    public static final Block field_150357_h = reg("bedrock", new Block(props(Material.field_151576_e, -1.0F, 3600000.0F)));
    public static final Block CHEST = reg("chest", new ChestBlock(props(Material.field_151575_d, 2.5F, 2.5F)));
    public static final Block field_150346_d = reg("dirt", tool(new Block(
            props(Material.EARTH, 0.5F, 0.5F).func_200947_a(SoundType.field_185849_b)), "shovel", 0));
    /**
     * Grass block here is a plain block of earth material with ground sound, unlike the game,
     * which builds a grass block class of grass material and grass sound that ticks randomly.
     */
    public static final Block field_196658_i = reg("grass_block", tool(new Block(
            props(Material.EARTH, 0.6F, 0.6F).func_200947_a(SoundType.field_185849_b)), "shovel", 0));

    public static final Block field_196656_g = reg("andesite", rock(1.5F, 6.0F, 0));
    public static final Block field_196657_h = reg("polished_andesite", rock(1.5F, 6.0F, 0));
    public static final Block field_196654_e = reg("diorite", rock(1.5F, 6.0F, 0));
    public static final Block field_196655_f = reg("polished_diorite", rock(1.5F, 6.0F, 0));
    public static final Block field_196650_c = reg("granite", rock(1.5F, 6.0F, 0));
    public static final Block field_196652_d = reg("polished_granite", rock(1.5F, 6.0F, 0));
    public static final Block field_235337_cO_ = reg("basalt", rock(1.25F, 4.2F, 0));
    public static final Block field_235338_cP_ = reg("polished_basalt", rock(1.25F, 4.2F, 0));
    public static final Block field_235406_np_ = reg("blackstone", rock(1.5F, 6.0F, 0));
    public static final Block field_235410_nt_ = reg("polished_blackstone", rock(2.0F, 6.0F, 0));

    /**
     * Ores are plain blocks here, unlike the game's ore block classes, which can drop experience
     * when mined.
     */
    public static final Block field_150365_q = reg("coal_ore", rock(3.0F, 3.0F, 0));
    public static final Block field_150366_p = reg("iron_ore", rock(3.0F, 3.0F, 1));
    public static final Block field_150352_o = reg("gold_ore", rock(3.0F, 3.0F, 2));
    public static final Block field_150482_ag = reg("diamond_ore", rock(3.0F, 3.0F, 2));
    public static final Block field_150412_bA = reg("emerald_ore", rock(3.0F, 3.0F, 2));
    public static final Block field_150369_x = reg("lapis_ore", rock(3.0F, 3.0F, 1));
    public static final Block field_150450_ax = reg("redstone_ore", rock(3.0F, 3.0F, 2));

    private static AbstractBlock.Properties props(Material material, float hardness, float resistance) {
        return AbstractBlock.Properties.func_200945_a(material).func_200948_a(hardness, resistance);
    }

    /** A stone-like block that drops only when mined with a pickaxe of at least {@code level}. */
    private static Block rock(float hardness, float resistance, int level) {
        return tool(new Block(props(Material.field_151576_e, hardness, resistance).func_235861_h_()), "pickaxe", level);
    }

    private static Block tool(Block block, String tool, int level) {
        block.harvestTool = ToolType.get(tool);
        block.harvestLevel = level;
        return block;
    }

    /**
     * Only sets the minecraft: id on the block and registers nothing, unlike the game's Blocks,
     * which enters each block in the block registry.
     */
    private static Block reg(String path, Block block) {
        block.setRegistryName("minecraft", path);
        return block;
    }
}
