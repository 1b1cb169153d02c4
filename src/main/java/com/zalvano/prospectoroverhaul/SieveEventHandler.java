/*
 * Runs once per world tick, in the END phase, and drives every SieveTileEntity found in a copy of
 * the world's tile-entity list. A sieve that is sieving advances while someone interacts with it;
 * otherwise it stops, unless it is REINFORCED. When the config allows it, REINFORCED sieves also
 * count ticks toward a periodic autoAdvance.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.config.ToolConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "prospectoroverhaul")
public class SieveEventHandler {

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Worlds for which func_201670_d() is true are skipped; this check comes before the
        // ServerWorld cast below.
        if (event.world.func_201670_d()) return;

        net.minecraft.world.server.ServerWorld world = (net.minecraft.world.server.ServerWorld) event.world;

        // Both settings are read once per tick and used for every sieve.
        boolean autoEnabled  = ToolConfig.COMMON.enableReinforcedAutoSieve.get();
        int     autoInterval = ToolConfig.COMMON.reinforcedAutoTickInterval.get();

        // Iterate a snapshot so changes to the tile entity list during the loop are safe
        List<net.minecraft.tileentity.TileEntity> entities = new ArrayList<>(world.field_175730_i);

        for (net.minecraft.tileentity.TileEntity te : entities) {
            if (!(te instanceof SieveTileEntity)) continue;
            SieveTileEntity sieve = (SieveTileEntity) te;

            // A REINFORCED sieve keeps its sieving state with no one interacting, but it only
            // makes progress through autoAdvance.
            if (sieve.isSieving()) {
                if (sieve.isBeingInteracted()) {
                    sieve.advanceProgress();
                } else if (sieve.getTier() != SieveTier.REINFORCED) {
                    // Non-reinforced sieves stop as soon as nobody is interacting
                    sieve.stopSieving();
                }
            }

            // The timer counts only while auto-sieving is enabled and keeps its value when it is
            // turned off. It resets to 0 when it reaches the interval, so an interval of 1 or less
            // calls autoAdvance every tick.
            if (autoEnabled && sieve.getTier() == SieveTier.REINFORCED) {
                sieve.autoTimer++;
                if (sieve.autoTimer >= autoInterval) {
                    sieve.autoTimer = 0;
                    sieve.autoAdvance();
                }
            }
        }
    }

}
