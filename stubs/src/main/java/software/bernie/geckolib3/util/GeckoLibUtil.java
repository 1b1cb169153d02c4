// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): helpers.
package software.bernie.geckolib3.util;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationFactory;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimationFactory createFactory(IAnimatable animatable) {
        return new AnimationFactory(animatable);
    }
}
