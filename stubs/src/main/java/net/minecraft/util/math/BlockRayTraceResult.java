// Stand-in for Minecraft 1.16.5 (not the real game): where a player's click hit a block.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Unlike the game's class, no RayTraceResult parent and no miss result.
 */
public class BlockRayTraceResult {
    private final Vector3d location;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockRayTraceResult(Vector3d location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    public Vector3d getLocation() { return location; }
    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
    public boolean isInside() { return inside; }
}
