// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): a bone of a model: cubes, child bones and its transform.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;

/**
 * Pivot and position are in pixels, rotation in radians, scale a factor. Position moves the bone,
 * scale and rotation act about the pivot. A hidden bone draws nothing (nor its children).
 */
public class GeoBone {
    public final String name;
    public GeoBone parent;
    public final List<GeoBone> childBones = new ArrayList<>();
    public final List<GeoCube> childCubes = new ArrayList<>();

    public float pivotX, pivotY, pivotZ;
    public float rotationX, rotationY, rotationZ;
    public float positionX, positionY, positionZ;
    public float scaleX = 1, scaleY = 1, scaleZ = 1;
    public boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setScaleY(float scale) {
        this.scaleY = scale;
    }

    public void setPositionY(float position) {
        this.positionY = position;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
