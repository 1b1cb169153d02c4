// Stand-in for Minecraft 1.16.5 (not the real game): the client instance.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.world.ClientWorld;

/** The single client. Player and world are null until the client joins a world. */
public class Minecraft {
    private static Minecraft instance;

    public ClientPlayerEntity field_71439_g;
    public ClientWorld field_71441_e;
    public final GameRenderer field_71460_t = new GameRenderer();

    private final RenderTypeBuffers renderBuffers = new RenderTypeBuffers();
    private boolean paused;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private Minecraft() {
    }

    /** The client instance (created on first use). */
    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Hands a task to the client's thread: it runs when the client loop next runs its tasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks handed over so far (the client loop does, before each tick and frame). */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Is the game paused. */
    public boolean func_147113_T() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The render type buffers. */
    public RenderTypeBuffers func_228019_au_() {
        return renderBuffers;
    }
}
