/*
 * Scales a count by the screen size relative to a configured base size, rounding up.
 */
package unnamed;

public class ChunkCalculator {

    /**
     * Returns d × screenWidth / baseWidth rounded up, or d unchanged when the base is 0; e.g. d=3,
     * width 1080, base 720 gives 3240/720 = 4 remainder 360, so 5.
     */
    public static int ceilChunksWithC(int d) {
        int screenWidth = DisplayUtils2.getScreenWidth();
        int size = ConfigProvider.getInstance().getBaseWidth();
        int s = d * screenWidth;
        if (size == 0) return d;
        return s % size == 0 ? (s / size) : (s / size) + 1;
    }

    /**
     * Same rule using screen height and base height.
     */
    public static int ceilChunksWithF(int d) {
        int screenHeight = DisplayUtils2.getScreenHeight();
        int size = ConfigProvider.getInstance().getBaseHeight();
        int s = d * screenHeight;
        if (size == 0) return d;
        return s % size == 0 ? (s / size) : (s / size) + 1;
    }
}
