// Stand-in for the JEI 1.16.5 API (not the real JEI): a drawable revealed over time.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    /** The side the reveal starts from. */
    enum StartDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
