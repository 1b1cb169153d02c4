// Stand-in for Minecraft 1.16.5 (not the real game): a float 3-vector, used as rotation axes.
package net.minecraft.util.math.vector;

public class Vector3f {
    public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F); // +Z

    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }

    /** Quaternion rotating by {@code degrees} about this axis. */
    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
