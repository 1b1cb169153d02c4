/*
 * Sets whether the player can harvest certain stone blocks, based on the item in the main hand. A
 * PickaxeItem is checked against the integer level of its tier, and a HammerItem against
 * getMaxLayer(). Each block group has a minimum value, and the event's harvest flag is set to
 * whether the tool meets it. If the tool is neither type, or the block is in no listed group, the
 * event is left unchanged, so other handlers and the default rules decide.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.PickaxeItem;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "prospectoroverhaul")
public class BlockEventHandler {
    
    @SubscribeEvent
    public static void onBlockHarvest(PlayerEvent.HarvestCheck event) {
        PlayerEntity player = event.getPlayer();
        ItemStack itemStack = player.func_184614_ca();
        Block block = event.getTargetBlock().func_177230_c();
        
        if (itemStack.func_77973_b() instanceof PickaxeItem) {
            PickaxeItem pickaxe = (PickaxeItem) itemStack.func_77973_b();
            // The level is read from the pickaxe's tier through func_200891_e().func_200925_d().
            // For example, a level of 2 passes the two lowest groups below but fails the middle
            // group, which needs 3, and the top group, which needs 4.
            int harvestLevel = pickaxe.func_200891_e().func_200925_d();
            
            // Pickaxe thresholds step down from 4 to 1. Each group includes its matching rare rock
            // block from ModBlocks, so a rare variant needs the same level as its stone. Both the
            // granite and basalt rare blocks share the threshold of 3.
            if (block == Blocks.field_235406_np_ || block == Blocks.field_235410_nt_ || block == ModBlocks.BLACKSTONE_ROCK_RARE.get()) { // Blackstone
                event.setCanHarvest(harvestLevel >= 4);
            } else if (block == Blocks.field_196650_c || block == Blocks.field_196652_d || 
                       block == Blocks.field_235337_cO_ || block == Blocks.field_235338_cP_ ||
                       block == ModBlocks.GRANITE_ROCK_RARE.get() || block == ModBlocks.BASALT_ROCK_RARE.get()) { // Granite, Polished Granite, Basalt, Polished Basalt
                event.setCanHarvest(harvestLevel >= 3);
            } else if (block == Blocks.field_196654_e || block == Blocks.field_196655_f ||
                       block == ModBlocks.DIORITE_ROCK_RARE.get()) { // Diorite, Polished Diorite
                event.setCanHarvest(harvestLevel >= 2);
            } else if (block == Blocks.field_196656_g || block == Blocks.field_196657_h ||
                       block == ModBlocks.ANDESITE_ROCK_RARE.get()) { // Andesite, Polished Andesite
                event.setCanHarvest(harvestLevel >= 1);
            }
        } else if (itemStack.func_77973_b() instanceof HammerItem) {
            HammerItem hammer = (HammerItem) itemStack.func_77973_b();
            // Hammers use a separate scale from 1 to 6, one step per group, with the stone and
            // cobblestone group at the bottom. A maxLayer of 4 harvests up to the granite group
            // but not basalt, which needs 5, or blackstone, which needs 6.
            int maxLayer = hammer.getMaxLayer();
            
            // Check layer-based requirements:
            if (block == Blocks.field_150348_b || block == Blocks.field_150347_e) { // Stone or Cobblestone
                event.setCanHarvest(maxLayer >= 1);
            } else if (block == Blocks.field_196656_g || block == Blocks.field_196657_h) { // Andesite, Polished Andesite
                event.setCanHarvest(maxLayer >= 2);
            } else if (block == Blocks.field_196654_e || block == Blocks.field_196655_f) { // Diorite, Polished Diorite
                event.setCanHarvest(maxLayer >= 3);
            } else if (block == Blocks.field_196650_c || block == Blocks.field_196652_d) { // Granite, Polished Granite
                event.setCanHarvest(maxLayer >= 4);
            } else if (block == Blocks.field_235337_cO_ || block == Blocks.field_235338_cP_) { // Basalt, Polished Basalt
                event.setCanHarvest(maxLayer >= 5);
            } else if (block == Blocks.field_235406_np_ || block == Blocks.field_235410_nt_) { // Blackstone
                event.setCanHarvest(maxLayer >= 6);
            } else if (block == ModBlocks.ANDESITE_ROCK_RARE.get()) {
                event.setCanHarvest(maxLayer >= 2);
            } else if (block == ModBlocks.DIORITE_ROCK_RARE.get()) {
                event.setCanHarvest(maxLayer >= 3);
            } else if (block == ModBlocks.GRANITE_ROCK_RARE.get()) {
                event.setCanHarvest(maxLayer >= 4);
            } else if (block == ModBlocks.BASALT_ROCK_RARE.get()) {
                event.setCanHarvest(maxLayer >= 5);
            } else if (block == ModBlocks.BLACKSTONE_ROCK_RARE.get()) {
                event.setCanHarvest(maxLayer >= 6);
            }
        }
    }
}
