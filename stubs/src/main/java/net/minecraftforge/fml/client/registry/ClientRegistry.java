// Stand-in for Forge 1.16.5 (not the real Forge): client-side registrations.
package net.minecraftforge.fml.client.registry;

import java.util.function.Function;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class ClientRegistry {
    /** Build the renderer with the dispatcher and bind it to the type. */
    public static synchronized <T extends TileEntity> void bindTileEntityRenderer(
            TileEntityType<T> type,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> factory) {
        TileEntityRendererDispatcher dispatcher = TileEntityRendererDispatcher.instance;
        dispatcher.setRenderer(type, factory.apply(dispatcher));
    }
}
