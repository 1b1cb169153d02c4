// Stand-in for Forge 1.16.5 (not the real loader): opens a container menu for a player.
package net.minecraftforge.fml.network;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.util.math.BlockPos;

public class NetworkHooks {
    private static final AtomicInteger NEXT_WINDOW_ID = new AtomicInteger(1);
    private static final Map<PlayerEntity, Container> OPEN = new WeakHashMap<>();

    /** Builds the provider's menu for the player and keeps it as the player's open container. */
    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier, BlockPos pos) {
        int windowId = NEXT_WINDOW_ID.getAndIncrement();
        Container menu = containerSupplier.createMenu(windowId, player.field_71071_by, player);
        synchronized (OPEN) {
            if (menu == null) {
                OPEN.remove(player);
            } else {
                OPEN.put(player, menu);
            }
        }
    }

    /** The container last opened for the player, or null. */
    public static Container getOpenContainer(PlayerEntity player) {
        synchronized (OPEN) {
            return OPEN.get(player);
        }
    }
}
