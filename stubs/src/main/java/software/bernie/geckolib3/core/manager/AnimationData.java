// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): the animation state of one animatable instance.
package software.bernie.geckolib3.core.manager;

/** Animation state of one instance; the stand-in plays no animations, so it holds nothing yet. */
public class AnimationData {
}
