// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): one box of a bone, in model pixels.
package software.bernie.geckolib3.geo.render.built;

/**
 * A box from (fromX, fromY, fromZ) to (toX, toY, toZ) in pixels (1/16 block), already in render
 * space. Rotation (radians, applied Z then Y then X order on the stack) is about the pivot.
 */
public class GeoCube {
    public final float fromX, fromY, fromZ;
    public final float toX, toY, toZ;
    public final float pivotX, pivotY, pivotZ;
    public final float rotationX, rotationY, rotationZ;

    public GeoCube(float fromX, float fromY, float fromZ, float toX, float toY, float toZ,
                   float pivotX, float pivotY, float pivotZ,
                   float rotationX, float rotationY, float rotationZ) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.fromZ = fromZ;
        this.toX = toX;
        this.toY = toY;
        this.toZ = toZ;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
    }
}
