// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): something with animations.
package software.bernie.geckolib3.core;

import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

public interface IAnimatable {
    /** Add the animation controllers to a fresh AnimationData. */
    void registerControllers(AnimationData data);

    AnimationFactory getFactory();
}
