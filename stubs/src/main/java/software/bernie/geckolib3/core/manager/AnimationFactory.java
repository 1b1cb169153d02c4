// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): animation data per instance id.
package software.bernie.geckolib3.core.manager;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib3.core.IAnimatable;

public class AnimationFactory {
    private final IAnimatable animatable;
    private final Map<Integer, AnimationData> dataById = new HashMap<>();

    public AnimationFactory(IAnimatable animatable) {
        this.animatable = animatable;
    }

    /** The data for an id; created on first use, when the animatable registers its controllers. */
    public synchronized AnimationData getOrCreateAnimationData(Integer uniqueID) {
        AnimationData data = dataById.get(uniqueID);
        if (data == null) {
            data = new AnimationData();
            animatable.registerControllers(data);
            dataById.put(uniqueID, data);
        }
        return data;
    }
}
