// Stand-in for Minecraft 1.16.5 (not the real game): a 4x4 float matrix.
package net.minecraft.util.math.vector;

import java.util.Arrays;

/** Row-major 4x4 matrix; points are column vectors (p' = M p). */
public class Matrix4f {
    /** m[row * 4 + col]. */
    private final float[] m = new float[16];

    /** The identity matrix. */
    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1.0F;
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** Rotation matrix of a unit quaternion. */
    public Matrix4f(Quaternion q) {
        float x = q.x(), y = q.y(), z = q.z(), w = q.w();
        m[0] = 1 - 2 * (y * y + z * z);
        m[1] = 2 * (x * y - z * w);
        m[2] = 2 * (x * z + y * w);
        m[4] = 2 * (x * y + z * w);
        m[5] = 1 - 2 * (x * x + z * z);
        m[6] = 2 * (y * z - x * w);
        m[8] = 2 * (x * z - y * w);
        m[9] = 2 * (y * z + x * w);
        m[10] = 1 - 2 * (x * x + y * y);
        m[15] = 1.0F;
    }

    public static Matrix4f translation(float x, float y, float z) {
        Matrix4f r = new Matrix4f();
        r.m[3] = x;
        r.m[7] = y;
        r.m[11] = z;
        return r;
    }

    public static Matrix4f scale(float x, float y, float z) {
        Matrix4f r = new Matrix4f();
        r.m[0] = x;
        r.m[5] = y;
        r.m[10] = z;
        return r;
    }

    public float get(int row, int col) {
        return m[row * 4 + col];
    }

    /** this = this * other (other is applied first to points). */
    public void multiply(Matrix4f other) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    s += m[i * 4 + k] * other.m[k * 4 + j];
                }
                r[i * 4 + j] = s;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** The point (x, y, z, 1) through this matrix. */
    public float[] transformPoint(float x, float y, float z) {
        return new float[] {
            m[0] * x + m[1] * y + m[2] * z + m[3],
            m[4] * x + m[5] * y + m[6] * z + m[7],
            m[8] * x + m[9] * y + m[10] * z + m[11]
        };
    }

    /** The direction (x, y, z, 0) through this matrix. */
    public float[] transformDirection(float x, float y, float z) {
        return new float[] {
            m[0] * x + m[1] * y + m[2] * z,
            m[4] * x + m[5] * y + m[6] * z,
            m[8] * x + m[9] * y + m[10] * z
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Matrix4f other && Arrays.equals(m, other.m);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m);
    }

    @Override
    public String toString() {
        return "Matrix4f" + Arrays.toString(m);
    }
}
