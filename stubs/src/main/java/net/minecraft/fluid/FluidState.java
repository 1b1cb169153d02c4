// Stand-in for Minecraft 1.16.5 (not the real game): the fluid inside a block state.
package net.minecraft.fluid;

public class FluidState {
    private final boolean empty;

    public FluidState(boolean empty) {
        this.empty = empty;
    }

    /** True when the block holds no fluid. */
    public boolean func_206888_e() {
        return empty;
    }
}
