// Stand-in for Minecraft 1.16.5 (not the real game): a block's shape, here a single box in block units.
package net.minecraft.util.math.shapes;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShape {
    private final AxisAlignedBB box;

    /** A shape of one box; null box means empty. */
    public VoxelShape(AxisAlignedBB box) { this.box = box; }

    /** The box, or null when empty. */
    public AxisAlignedBB getBox() { return box; }

    public boolean isEmpty() { return box == null; }

    @Override public String toString() { return "VoxelShape[" + (box == null ? "empty" : box) + "]"; }
}
