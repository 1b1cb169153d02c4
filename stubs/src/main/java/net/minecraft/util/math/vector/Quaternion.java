// Stand-in for Minecraft 1.16.5 (not the real game): a rotation quaternion.
package net.minecraft.util.math.vector;

/** Unit quaternion (x, y, z, w) for a rotation about an axis. */
public class Quaternion {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** Rotation by {@code angle} about {@code axis} (a unit vector). */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        double rad = degrees ? Math.toRadians(angle) : angle;
        float s = (float) Math.sin(rad / 2.0);
        this.x = axis.x() * s;
        this.y = axis.y() * s;
        this.z = axis.z() * s;
        this.w = (float) Math.cos(rad / 2.0);
    }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }
    public float w() { return w; }

    @Override
    public String toString() {
        return "Quaternion[" + x + ", " + y + ", " + z + ", " + w + "]";
    }
}
