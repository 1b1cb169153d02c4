// Stand-in for Minecraft 1.16.5 (not the real game): block positions.
package net.minecraft.util.math;

import net.minecraft.util.Direction;

public class BlockPos extends Vector3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** The block containing the point (floored). */
    public BlockPos(double x, double y, double z) {
        super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos(Vector3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    /** Add (dx, dy, dz). */
    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    /** One step in a direction. */
    public BlockPos func_177972_a(Direction d) { return func_177967_a(d, 1); }

    /** n steps in a direction. */
    public BlockPos func_177967_a(Direction d, int n) {
        return func_177982_a(d.func_82601_c() * n, d.func_96559_d() * n, d.func_82599_e() * n);
    }

    /** The position below. */
    public BlockPos func_177977_b() { return func_177982_a(0, -1, 0); }

    /** Immutable copy. */
    public BlockPos func_185334_h() { return this; }

    /** A mutable position. */
    public static class Mutable extends BlockPos {
        public Mutable() { super(0, 0, 0); }

        public Mutable(int x, int y, int z) { super(x, y, z); }

        /** Set to (x, y, z). */
        public Mutable func_181079_c(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** Set to another position. */
        public Mutable func_189533_g(Vector3i v) {
            return func_181079_c(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
        }

        @Override
        public BlockPos func_185334_h() { return new BlockPos(x, y, z); }
    }
}
