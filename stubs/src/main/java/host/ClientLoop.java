// Stand-in host for Minecraft 1.16.5 / Forge (not the real game): the client's loop on a physical client.
package host;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Runs the client as the game does: client ticks (ClientTickEvent START, a tick of the client
 * world unless paused, ClientTickEvent END) and frames (camera at the player's
 * eyes, the tile entity renderers bound through ClientRegistry over the client world's tile
 * entities, then RenderWorldLastEvent), each after the tasks handed to the client (Minecraft.execute)
 * have run. Nothing reaches a screen: the buffers record what is drawn.
 */
public final class ClientLoop {
    private ClientLoop() {
    }

    /** The client enters a world: Minecraft's player and world are set, the player added to it. */
    public static void join(ClientWorld world, ClientPlayerEntity player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null && mc.field_71439_g.field_70170_p != null) {
            mc.field_71439_g.field_70170_p.removeEntity(mc.field_71439_g);
        }
        world.func_217376_c(player);
        mc.field_71441_e = world;
        mc.field_71439_g = player;
    }

    /** The client leaves its world (back to the title screen): no player, no world. */
    public static void leave() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e != null && mc.field_71439_g != null) mc.field_71441_e.removeEntity(mc.field_71439_g);
        mc.field_71439_g = null;
        mc.field_71441_e = null;
        mc.setPaused(false);
    }

    /** One client tick. While paused the world stands still, but the tick events still fire. */
    public static void tick() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ClientWorld world = mc.field_71441_e;
        if (world != null && !mc.func_147113_T()) GameLoop.tickWorld(world);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /**
     * One frame. Returns the batches flushed from the client's buffer source during it (tile
     * entities first, then whatever RenderWorldLastEvent listeners drew and flushed).
     */
    public static List<IRenderTypeBuffer.Impl.Batch> frame(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.runTasks();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();
        int before = buffers.flushed.size();
        ClientWorld world = mc.field_71441_e;
        if (world != null && mc.field_71439_g != null) {
            Vector3d camera = mc.field_71439_g.func_174824_e(partialTicks);
            mc.field_71460_t.func_215316_n().setPosition(camera);
            MatrixStack matrix = new MatrixStack();
            for (TileEntity tile : new ArrayList<>(world.loadedTileEntities())) {
                TileEntityRendererDispatcher.instance.render(tile, partialTicks, matrix, buffers,
                        camera.field_72450_a, camera.field_72448_b, camera.field_72449_c);
            }
            buffers.func_228461_a_();
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(matrix, partialTicks));
            if (matrix.depth() != 1) throw new IllegalStateException("matrix stack left unbalanced by a renderer");
        }
        return new ArrayList<>(buffers.flushed.subList(before, buffers.flushed.size()));
    }

    public static List<IRenderTypeBuffer.Impl.Batch> frame() {
        return frame(1.0F);
    }
}
