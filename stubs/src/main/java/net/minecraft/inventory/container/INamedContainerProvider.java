// Stand-in for Minecraft 1.16.5 (not the real game): things that open a container screen.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.text.ITextComponent;

public interface INamedContainerProvider {
    /** Display name of the container. */
    ITextComponent func_145748_c_();

    /** Creates the container opened for a player. */
    @Nullable
    Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player);
}
