package unnamed;

/**
 * Whether the group-chat search input keeps its place while avatars are added or removed: only
 * when the list already held avatars and still does, and the input, pressed to its least width,
 * reaches the list's right edge (the avatars overflow, so they scroll past it instead).
 */
public class InputAnchorCalculator {

    public static boolean canAnchor(int itemCount, int inputCount, boolean wasOnlySearchRow, int inputRight,
                                    int availableWidth, int inputWidth, int minInputWidth) {
        return !wasOnlySearchRow && itemCount > 0 && inputCount > 0
                && inputRight >= availableWidth && inputWidth <= minInputWidth;
    }
}
