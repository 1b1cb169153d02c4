/*
 * Grants the mod's recipes to server players once they carry certain trigger items, checking each
 * player's inventory at a fixed interval. A per-player set kept only in memory records which
 * triggers have fired, so each trigger grants its recipes at most once per server session.
 */
package com.zalvano.prospectoroverhaul;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ProspectorOverhaul.MOD_ID)
public class RecipeUnlockHandler {

    /**
     * The map is keyed by player UUID and nothing here clears it, so entries outlive logouts until
     * the server stops; after a restart every trigger is checked again.
     */
    private static final Map<UUID, Set<Item>> grantedItems = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.player instanceof ServerPlayerEntity))
            return;
        // The rest is skipped unless this counter is a multiple of 200, so the inventory scans
        // below run on one tick in 200 rather than every tick.
        if (event.player.field_70173_aa % 200 != 0)
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        UUID uuid = player.func_110124_au();
        Set<Item> granted = grantedItems.computeIfAbsent(uuid,
                k -> new HashSet<>());

        // Hammer progression
        checkAndGrant(player, granted, Items.field_151055_y,
                "hammer_wood_recipe", "sieve_basic_recipe");
        checkAndGrant(player, granted, Items.field_221585_m,
                "hammer_stone_recipe");
        checkAndGrant(player, granted, Items.field_151042_j,
                "hammer_iron_recipe", "sieve_reinforced");
        checkAndGrant(player, granted, Items.field_191525_da,
                "sieve_advanced_recipe");

        // Reinforced variants
        checkAndGrant(player, granted, ModItems.HAMMER_IRON.get(),
                "hammer_reinforced_recipe");
        checkAndGrant(player, granted, ModItems.HAMMER_REINFORCED.get(),
                "hammer_folded_recipe");

        // Unfired hammer
        checkAndGrant(player, granted, Items.field_151045_i,
                "hammer_unfired_recipe");
    }

    /**
     * The trigger is recorded before any recipe lookup, so a missing recipe is warned about once
     * per session, not at every later check. If the item isn't in the inventory, the trigger stays
     * unrecorded and is tested again at the next interval.
     */
    private static void checkAndGrant(ServerPlayerEntity player,
            Set<Item> granted, Item trigger, String... recipes) {
        if (granted.contains(trigger))
            return;
        if (!player.field_71071_by
                .func_70431_c(new ItemStack(trigger)))
            return;

        granted.add(trigger);
        for (String recipeName : recipes) {
            grantRecipe(player, recipeName);
        }
    }

    private static void grantRecipe(ServerPlayerEntity player,
            String recipeName) {
        // Names resolve inside the mod namespace; for example, "hammer_wood_recipe" becomes
        // prospectoroverhaul:hammer_wood_recipe.
        ResourceLocation loc = new ResourceLocation(ProspectorOverhaul.MOD_ID,
                recipeName);
        IRecipe<?> recipe = player.field_70170_p.func_199532_z()
                .func_215367_a(loc).orElse(null);
        if (recipe == null) {
            ProspectorOverhaul.LOGGER.warn("Recipe not found: {}", loc);
            return;
        }
        player.func_195065_a(Collections.singletonList(recipe));
    }
}
