package unnamed;

/**
 * The main screen's "more" menu (group chat, add contact, scan).
 */
public final class MainTabMenus {

    private MainTabMenus() {
    }

    /**
     * Gets the index of the clicked menu row, in the order of the items shown.
     */
    public interface ClickListener {
        void onClick(int index);
    }
}
