// Stand-in for Minecraft 1.16.5 (not the real game): who is asking for a block's shape.
package net.minecraft.util.math.shapes;

public interface ISelectionContext {
    /** A context with no entity. */
    static ISelectionContext func_216377_a() {
        return new ISelectionContext() { };
    }
}
