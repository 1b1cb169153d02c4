// Stand-in for Minecraft 1.16.5 (not the real game): a double 3D vector.
package net.minecraft.util.math.vector;

import net.minecraft.util.math.Vector3i;

public class Vector3d {
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** The point at a block position, centred horizontally (x + 0.5, y, z + 0.5). */
    public static Vector3d func_237492_c_(Vector3i pos) {
        return new Vector3d(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vector3d v && Double.compare(v.field_72450_a, field_72450_a) == 0
                && Double.compare(v.field_72448_b, field_72448_b) == 0 && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        // Hash values differ from the game's, which mixes doubleToLongBits by hand; equal vectors
        // still match.
        return java.util.Objects.hash(field_72450_a, field_72448_b, field_72449_c);
    }

    @Override public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
