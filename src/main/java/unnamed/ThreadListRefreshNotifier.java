package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

/**
 * The conversation list reads the thread table through a loader; these calls make it load again
 * when something it shows changed outside the table (a contact's name or avatar), and tell
 * whether a conversation with a user exists.
 */
public final class ThreadListRefreshNotifier {
    private ThreadListRefreshNotifier() {
    }

    private static ContentResolver resolver() {
        return Global.getAppShared().getApplication().getContentResolver();
    }

    /** Reloads the conversation list. */
    public static void notifyRefresh() {
        resolver().notifyChange(ThreadsUri.CONTENT_URI, null);
    }

    /**
     * Reloads the conversation list after contact changed; flags says what changed (0: the
     * contact's profile).
     */
    public static void notifyRefresh(ContactInfoItem contact, int flags) {
        if (contact == null) {
            return;
        }
        notifyRefresh();
    }

    /** True when an active conversation with uid exists. */
    public static boolean containsUid(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        try (Cursor cursor = resolver().query(ThreadsUri.CONTENT_URI, new String[]{"contact_relate"},
                "contact_relate=? and thread_active=?", new String[]{uid, "1"}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
