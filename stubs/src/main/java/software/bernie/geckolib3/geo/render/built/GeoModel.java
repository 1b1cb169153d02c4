// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): a built model: its top-level bones.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class GeoModel {
    public final List<GeoBone> topLevelBones = new ArrayList<>();

    /** The first bone with this name, searching depth-first from the top-level bones. */
    public Optional<GeoBone> getBone(String name) {
        for (GeoBone bone : topLevelBones) {
            Optional<GeoBone> found = find(bone, name);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }

    private static Optional<GeoBone> find(GeoBone bone, String name) {
        if (bone.name.equals(name)) {
            return Optional.of(bone);
        }
        for (GeoBone child : bone.childBones) {
            Optional<GeoBone> found = find(child, name);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }
}
