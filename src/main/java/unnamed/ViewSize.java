package unnamed;

/**
 * A view's measured size in pixels (width x height), as taken in onSizeChanged.
 */
public class ViewSize {
    private final int width;
    private final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
