/*
 * Immutable stroke value that stores a width and a miter limit and reports the width through
 * Stroke; the three-argument constructor gives a miter limit of 10.
 */
package unnamed;

public class Translation implements Stroke {

    public final float width;
    public final float miterLimit;

    public Translation(float width, int cap, int join) {
        this(width,cap,join,10);
    }

    public Translation(float width, int cap, int join, float miterLimit) {
        this.width = width;
        this.miterLimit = miterLimit;
    }
    @Override
    public String toString() {
        return "BasicStroke{" +
                "width=" + width +
                ", miterLimit=" + miterLimit +
                '}';
    }

    @Override
    public float width() {
        return width;
    }
}
