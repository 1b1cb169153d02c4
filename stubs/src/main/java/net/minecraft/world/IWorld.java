// Stand-in for Minecraft 1.16.5 (not the real game): what events hand out as "the world".
package net.minecraft.world;

public interface IWorld extends IBlockReader {
}
