// Stand-in for Minecraft 1.16.5 (not the real game): open container menus.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;

public abstract class Container {
    public final int windowId;

    protected Container(int windowId) {
        this.windowId = windowId;
    }

    /** Can the player keep using it. */
    public abstract boolean func_75145_c(PlayerEntity player);
}
