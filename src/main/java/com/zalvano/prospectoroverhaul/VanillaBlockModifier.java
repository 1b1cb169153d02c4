/*
 * Uses reflection at runtime to change the break hardness, explosion resistance and pickaxe
 * harvest level of several vanilla stone blocks and some mod blocks, taking each number from the
 * common block config. modifyHardness is the entry point: it calls set for every listed block,
 * then setHarvestLevel, then optionally logs the block state class's field names. Each helper
 * writes the value to the block's Properties and also to the copy held by the block or its states.
 * Errors are caught and logged per block, so one failure does not stop the rest.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.config.BlockConfig;
import com.zalvano.prospectoroverhaul.config.WorldgenConfig;

import java.lang.reflect.Field;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

public class VanillaBlockModifier {
    /**
     * Looked up on the first set call and reused afterwards. Every other field handle in this
     * class is looked up again on each call.
     */
    private static Field hardnessField;
    private static Field resistanceField;

    /**
     * Each pair of vanilla blocks shares one config pair. Every block gets hardness and resistance
     * before any harvest level is written.
     */
    public static void modifyHardness() {
        ProspectorOverhaul.LOGGER.info("Attempting to modify vanilla block hardness...");
        BlockConfig cfg = BlockConfig.COMMON;

        set(Blocks.field_150348_b, cfg.stoneHardness.get().floatValue(), cfg.stoneResistance.get().floatValue());
        set(Blocks.field_150347_e, cfg.stoneHardness.get().floatValue(), cfg.stoneResistance.get().floatValue());
        set(Blocks.field_196656_g, cfg.andesiteHardness.get().floatValue(), cfg.andesiteResistance.get().floatValue());
        set(Blocks.field_196657_h, cfg.andesiteHardness.get().floatValue(), cfg.andesiteResistance.get().floatValue());
        set(Blocks.field_196654_e, cfg.dioriteHardness.get().floatValue(), cfg.dioriteResistance.get().floatValue());
        set(Blocks.field_196655_f, cfg.dioriteHardness.get().floatValue(), cfg.dioriteResistance.get().floatValue());
        set(Blocks.field_196650_c, cfg.graniteHardness.get().floatValue(), cfg.graniteResistance.get().floatValue());
        set(Blocks.field_196652_d, cfg.graniteHardness.get().floatValue(), cfg.graniteResistance.get().floatValue());
        set(Blocks.field_235337_cO_, cfg.basaltHardness.get().floatValue(), cfg.basaltResistance.get().floatValue());
        set(Blocks.field_235338_cP_, cfg.basaltHardness.get().floatValue(), cfg.basaltResistance.get().floatValue());
        set(Blocks.field_235406_np_, cfg.blackstoneHardness.get().floatValue(), cfg.blackstoneResistance.get().floatValue());
        set(Blocks.field_235410_nt_, cfg.blackstoneHardness.get().floatValue(), cfg.blackstoneResistance.get().floatValue());

        set(ModBlocks.ANDESITE_ROCK_RARE.get(), cfg.andesiteRareHardness.get().floatValue(), cfg.andesiteRareResistance.get().floatValue());
        set(ModBlocks.DIORITE_ROCK_RARE.get(), cfg.dioriteRareHardness.get().floatValue(), cfg.dioriteRareResistance.get().floatValue());
        set(ModBlocks.GRANITE_ROCK_RARE.get(), cfg.graniteRareHardness.get().floatValue(), cfg.graniteRareResistance.get().floatValue());
        set(ModBlocks.BASALT_ROCK_RARE.get(), cfg.basaltRareHardness.get().floatValue(), cfg.basaltRareResistance.get().floatValue());
        set(ModBlocks.BLACKSTONE_ROCK_RARE.get(), cfg.blackstoneRareHardness.get().floatValue(), cfg.blackstoneRareResistance.get().floatValue());

        set(ModBlocks.ANDESITE_RARE.get(), cfg.andesiteRubbleHardness.get().floatValue(), cfg.andesiteRubbleResistance.get().floatValue());
        set(ModBlocks.DIORITE_RARE.get(), cfg.dioriteRubbleHardness.get().floatValue(), cfg.dioriteRubbleResistance.get().floatValue());
        set(ModBlocks.GRANITE_RARE.get(), cfg.graniteRubbleHardness.get().floatValue(), cfg.graniteRubbleResistance.get().floatValue());
        set(ModBlocks.BASALT_RARE.get(), cfg.basaltRubbleHardness.get().floatValue(), cfg.basaltRubbleResistance.get().floatValue());
        set(ModBlocks.BLACKSTONE_RARE.get(), cfg.blackstoneRubbleHardness.get().floatValue(), cfg.blackstoneRubbleResistance.get().floatValue());

        // Harvest levels
        setHarvestLevel(Blocks.field_150348_b, "pickaxe", cfg.stoneHarvestLevel.get());
        setHarvestLevel(Blocks.field_150347_e, "pickaxe", cfg.stoneHarvestLevel.get());
        setHarvestLevel(Blocks.field_196656_g, "pickaxe", cfg.andesiteHarvestLevel.get());
        setHarvestLevel(Blocks.field_196657_h, "pickaxe", cfg.andesiteHarvestLevel.get());
        setHarvestLevel(Blocks.field_196654_e, "pickaxe", cfg.dioriteHarvestLevel.get());
        setHarvestLevel(Blocks.field_196655_f, "pickaxe", cfg.dioriteHarvestLevel.get());
        setHarvestLevel(Blocks.field_196650_c, "pickaxe", cfg.graniteHarvestLevel.get());
        setHarvestLevel(Blocks.field_196652_d, "pickaxe", cfg.graniteHarvestLevel.get());
        setHarvestLevel(Blocks.field_235337_cO_, "pickaxe", cfg.basaltHarvestLevel.get());
        setHarvestLevel(Blocks.field_235338_cP_, "pickaxe", cfg.basaltHarvestLevel.get());
        setHarvestLevel(Blocks.field_235406_np_, "pickaxe", cfg.blackstoneHarvestLevel.get());
        setHarvestLevel(Blocks.field_235410_nt_, "pickaxe", cfg.blackstoneHarvestLevel.get());

        // Only the rare rock blocks get a harvest level here. The other mod blocks handled by set
        // keep whatever level they already had.
        setHarvestLevel(ModBlocks.ANDESITE_ROCK_RARE.get(), "pickaxe", cfg.andesiteRareHarvestLevel.get());
        setHarvestLevel(ModBlocks.DIORITE_ROCK_RARE.get(), "pickaxe", cfg.dioriteRareHarvestLevel.get());
        setHarvestLevel(ModBlocks.GRANITE_ROCK_RARE.get(), "pickaxe", cfg.graniteRareHarvestLevel.get());
        setHarvestLevel(ModBlocks.BASALT_ROCK_RARE.get(), "pickaxe", cfg.basaltRareHarvestLevel.get());
        setHarvestLevel(ModBlocks.BLACKSTONE_ROCK_RARE.get(), "pickaxe", cfg.blackstoneRareHarvestLevel.get());

        // Gated by the worldgen config's debug flag. It logs the name of every field declared on
        // the block state class.
        if (WorldgenConfig.COMMON.enableDebugLogging.get()) {
            ProspectorOverhaul.LOGGER.info("=== AbstractBlockState fields ===");
            for (Field f : AbstractBlock.AbstractBlockState.class.getDeclaredFields()) {
                ProspectorOverhaul.LOGGER.info("BlockState field: {}", f.getName());
            }
        }
        ProspectorOverhaul.LOGGER.info("Finished modifying vanilla block hardness.");
    }

    /**
     * Writes hardness and resistance to Properties, writes resistance to the block itself, and
     * writes hardness to each of the block's states. If any lookup or write throws, the writes
     * made before it stay in place and the rest are skipped.
     */
    private static void set(Block block, float hardness, float resistance) {
        try {
            // Access Block.Properties directly from AbstractBlock
            Field propsField = ObfuscationReflectionHelper.findField(AbstractBlock.class, "properties");
            propsField.setAccessible(true);
            AbstractBlock.Properties props = (AbstractBlock.Properties) propsField.get(block);

            // Find hardness (destroyTime) and resistance (explosionResistance) fields on the Properties object
            if (hardnessField == null) {
                // If this lookup throws, the static field stays null and the next block's call
                // tries again.
                hardnessField = ObfuscationReflectionHelper.findField(AbstractBlock.Properties.class, "destroyTime");
                hardnessField.setAccessible(true);
            }
            if (resistanceField == null) {
                resistanceField = ObfuscationReflectionHelper.findField(AbstractBlock.Properties.class, "explosionResistance");
                resistanceField.setAccessible(true);
            }

            // Set values on Properties object
            hardnessField.setFloat(props, hardness);
            resistanceField.setFloat(props, resistance);

            // Directly set values on the Block instance fields

            // 1. Set explosionResistance on the Block instance
            Field blockResistanceField = ObfuscationReflectionHelper.findField(AbstractBlock.class, "explosionResistance");
            blockResistanceField.setAccessible(true);
            // The Block holds its own resistance field alongside the one in Properties, and both
            // get the same value.
            blockResistanceField.setFloat(block, resistance);

            // 2. Set destroySpeed on each AbstractBlockState instance
            // This is where the AbstractBlockState's internal destroySpeed is actually used.
            for (BlockState state : block.func_176194_O().func_177619_a()) {
                // The handle is looked up again for every state. Each state the loop yields gets
                // the same hardness.
                Field stateDestroyField = ObfuscationReflectionHelper.findField(AbstractBlock.AbstractBlockState.class, "destroySpeed");
                stateDestroyField.setAccessible(true);
                stateDestroyField.setFloat(state, hardness);
            }

            ProspectorOverhaul.LOGGER.info("Successfully modified {}", block.getRegistryName());
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace. The method returns
            // normally, so modifyHardness moves on to the next block.
            ProspectorOverhaul.LOGGER.error("Failed to modify {}: {}", block.getRegistryName(), e.getMessage());
        }
    }

    /**
     * Writes the harvest tool and level on the block's Properties and on the block itself, which
     * copied both from Properties when it was built and answers from its copy. If a lookup fails,
     * the writes before it stay and the rest are skipped.
     */
    private static void setHarvestLevel(Block block, String tool, int level) {
        // The same ToolType object is written to both the Properties and the block fields below.
        ToolType toolType = ToolType.get(tool); // grab the instance
        try {
            Field propsField = ObfuscationReflectionHelper.findField(AbstractBlock.class, "properties");
            propsField.setAccessible(true);
            AbstractBlock.Properties props = (AbstractBlock.Properties) propsField.get(block);

            Field toolField = ObfuscationReflectionHelper.findField(AbstractBlock.Properties.class, "harvestTool");
            toolField.setAccessible(true);
            toolField.set(props, toolType); // pass the ToolType instance, not the string

            Field levelField = ObfuscationReflectionHelper.findField(AbstractBlock.Properties.class, "harvestLevel");
            levelField.setAccessible(true);
            levelField.setInt(props, level);

            // The block's own copies are written last, so a failed lookup here leaves Properties
            // updated but the block unchanged.
            Field blockToolField = ObfuscationReflectionHelper.findField(Block.class, "harvestTool");
            blockToolField.setAccessible(true);
            blockToolField.set(block, toolType);
            Field blockLevelField = ObfuscationReflectionHelper.findField(Block.class, "harvestLevel");
            blockLevelField.setAccessible(true);
            blockLevelField.setInt(block, level);

            ProspectorOverhaul.LOGGER.info("Successfully set harvest level for {}", block.getRegistryName());
        } catch (Exception e) {
            // Like set, this logs only the message and returns, so the remaining harvest levels
            // are still applied.
            ProspectorOverhaul.LOGGER.error("Failed to set harvest level for {}: {}", block.getRegistryName(), e.getMessage());
        }
    }
}
