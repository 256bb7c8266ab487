package unnamed;

/** The width of the group-chat search input that follows the chosen contacts' avatars. */
public class InputWidthCalculator {

    /**
     * What is left of availableWidth after count avatars of itemWidth, each followed by spacing,
     * but at least minWidth (the list then scrolls).
     */
    public static int calculate(int count, int availableWidth, int itemWidth, int spacing, int minWidth) {
        return Math.max(minWidth, availableWidth - count * (itemWidth + spacing));
    }
}
