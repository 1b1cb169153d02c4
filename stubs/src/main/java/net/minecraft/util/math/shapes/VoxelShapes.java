// Stand-in for Minecraft 1.16.5 (not the real game): shape factories.
package net.minecraft.util.math.shapes;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = new VoxelShape(new AxisAlignedBB(0, 0, 0, 1, 1, 1));

    /** The empty shape. */
    public static VoxelShape func_197880_a() { return EMPTY; }

    /** The full block. */
    public static VoxelShape func_197868_b() { return BLOCK; }

    /** A box in block units (0..1). */
    public static VoxelShape func_197873_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AxisAlignedBB(x1, y1, z1, x2, y2, z2));
    }
}
