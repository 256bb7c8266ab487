/*
 * Holds four public integer edges, each with a plain getter; nothing checks that they are in
 * order.
 */
package unnamed;

/**
 * Rectangle-like util class
 */
public final class Bounds{
    public int top, bottom, right, left;

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }
}
