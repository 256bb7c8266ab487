package unnamed;

/**
 * Actions of the contact alert pop-up (a friend request or recommendation shown over the main tab).
 */
public final class ContactAlertUtils {

    private ContactAlertUtils() {
    }

    /** The user opened the alert's user: the alert for that uid is done and is not shown again. */
    public static void contactAlertReportClicked(String uid) {
        ContactAlertManager.getInstance().dismissAlertForUid(uid);
    }
}
