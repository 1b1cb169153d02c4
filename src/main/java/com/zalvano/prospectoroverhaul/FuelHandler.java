/*
 * Listens for furnace fuel lookups and overrides the burn time only when the stack's item is the
 * registered coal nugget; all other fuels keep the event's value.
 */
package com.zalvano.prospectoroverhaul;

import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles custom burn time for the Coal Nugget (200 ticks).
 */
@Mod.EventBusSubscriber(modid = "prospectoroverhaul")
public class FuelHandler {

    @SubscribeEvent
    public static void onFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        if (event.getItemStack().func_77973_b() == ModItems.COAL_NUGGET.get()) {
            // Burn time is in ticks.
            event.setBurnTime(200);
        }
    }
}
