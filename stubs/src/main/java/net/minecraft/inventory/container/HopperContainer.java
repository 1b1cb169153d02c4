// Stand-in for Minecraft 1.16.5 (not the real game): the five-slot hopper menu.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;

/** A menu over a five-slot inventory and the player's own inventory. */
public class HopperContainer extends Container {
    public final IInventory hopper;
    public final PlayerInventory playerInventory;

    public HopperContainer(int windowId, PlayerInventory playerInventory, IInventory hopper) {
        super(windowId);
        if (hopper.func_70302_i_() < 5) {
            throw new IllegalArgumentException("Container size " + hopper.func_70302_i_() + " is smaller than 5");
        }
        this.hopper = hopper;
        this.playerInventory = playerInventory;
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return hopper.func_70300_a(player);
    }
}
