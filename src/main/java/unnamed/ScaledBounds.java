/*
 * Holds an immutable rectangle whose four edges are the given coordinates multiplied by one
 * factor, plus a corner radius stored unscaled.
 */
package unnamed;

public class ScaledBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float radius;

    /**
     * @param inset 四边坐标的缩放比例
     * @param radiusScale 圆角半径
     */
    public ScaledBounds(float left, float top, float right, float bottom,
                        float inset, float radiusScale) {
        // E.g. left 10 with inset 1.5 gives 15, while radiusScale 8 stays 8 whatever the inset.
        this.left = left * inset;
        this.top = top * inset;
        this.right = right * inset;
        this.bottom = bottom * inset;
        this.radius = radiusScale;
    }

    // Getters
    public float getLeft() { return this.left; }
    public float getTop() { return this.top; }
    public float getRight() { return this.right; }
    public float getBottom() { return this.bottom; }
    public float getRadius() { return radius; }
}
