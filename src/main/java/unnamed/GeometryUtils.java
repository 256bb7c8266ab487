/*
 * Static helpers for Euclidean distance between two points, rounding and summing ints.
 */
package unnamed;

public final class GeometryUtils {
    public static float distanceFloat(float x0, float y0, float x1, float y1) {
        double dx = x0 - x1;
        double dy = y0 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distanceInt(int x0, int y0, int x1, int y1) {
        double dx = x0 - x1;
        double dy = y0 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3, where Math.round would give -2.
     */
    public static int roundHalfAway(float num) {
        return (int)(num + (num < 0f ? -0.5f : +0.5f));
    }

    public static int sum(int[] ints) {
        // An empty array sums to 0.
        int sum = 0;
        for (int aInt : ints) {
            sum += aInt;
        }
        return sum;
    }
}
