// Stand-in for Minecraft 1.16.5 (not the real game): the camera.
package net.minecraft.client.renderer;

import net.minecraft.util.math.vector.Vector3d;

public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0, 0.0, 0.0);

    /** The camera's position. */
    public Vector3d func_216785_c() {
        return position;
    }

    /** Moved by the client loop (e.g. to the player's eyes). */
    public void setPosition(Vector3d position) {
        this.position = position;
    }
}
