/*
 * Mutable pair of float coordinates, x and y, set at construction.
 */
package unnamed;

public class Vector2 {
    public float x, y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
