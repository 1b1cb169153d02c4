// Stand-in for the JEI 1.16.5 API (not the real JEI): builds a drawable from part of a texture.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.drawable.IDrawableAnimated;

public interface IDrawableBuilder {
    /** Animated: revealed over {@code ticksPerCycle} ticks from a side, reversed when inverted. */
    IDrawableAnimated buildAnimated(int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted);
}
