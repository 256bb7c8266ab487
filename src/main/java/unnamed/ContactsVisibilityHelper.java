package unnamed;

/**
 * Whether the phone contacts page has been opened from the contacts tab in this process; the tab
 * reads it to decide whether its phone-contact entry still needs attention.
 */
public final class ContactsVisibilityHelper {

    private static volatile boolean visibleFlag;

    private ContactsVisibilityHelper() {
    }

    public static void setVisibleFlag(boolean visible) {
        visibleFlag = visible;
    }

    public static boolean isVisibleFlag() {
        return visibleFlag;
    }
}
