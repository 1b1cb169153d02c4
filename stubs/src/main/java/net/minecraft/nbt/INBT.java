// Stand-in for Minecraft 1.16.5 (not the real game): an NBT element (here only compounds and lists are objects).
package net.minecraft.nbt;

import java.io.Serializable;

public interface INBT extends Serializable {
    /** Type id: 9 list, 10 compound. */
    byte func_74732_a();

    /** Deep copy. */
    INBT copy();
}
