package com.zalvano.prospectoroverhaul.client;

import com.zalvano.prospectoroverhaul.ModBlocks;
import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the Forge bus and only on the physical client.
 */
@Mod.EventBusSubscriber(modid = "prospectoroverhaul", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Block block = event.getState().func_177230_c();
        // Breaking any rare rock, built-in or registered, reports its position to the vein
        // renderer. The event comes on the integrated server's thread, so the report is handed to
        // the client's thread, where the renderer runs.
        if (getRareRockBlocks().contains(block)) {
            Minecraft.func_71410_x().execute(() -> VeinIndicatorRenderer.onRareRockBroken(event.getPos()));
        }
    }

    public static Set<Block> getRareRockBlocks() {
        // A new set is built on every call, which means on every block break. Duplicate blocks
        // collapse in the set.
        Set<Block> blocks = new HashSet<>();
        blocks.add(ModBlocks.ANDESITE_ROCK_RARE.get());
        blocks.add(ModBlocks.DIORITE_ROCK_RARE.get());
        blocks.add(ModBlocks.GRANITE_ROCK_RARE.get());
        blocks.add(ModBlocks.BASALT_ROCK_RARE.get());
        blocks.add(ModBlocks.BLACKSTONE_ROCK_RARE.get());
        for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
            blocks.add(layer.rareRockBlock);
        }
        return blocks;
    }
}
