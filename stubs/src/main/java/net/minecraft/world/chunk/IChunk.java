// Stand-in for Minecraft 1.16.5 (not the real game): what events hand out as "the chunk".
package net.minecraft.world.chunk;

import net.minecraft.world.IBlockReader;

public interface IChunk extends IBlockReader {
}
