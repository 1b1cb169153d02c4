// Stand-in for Minecraft 1.16.5 (not the real game): tile entities that tick.
package net.minecraft.tileentity;

public interface ITickableTileEntity {
    /** Called once per world tick. */
    void func_73660_a();
}
