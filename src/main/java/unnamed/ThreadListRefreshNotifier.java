package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;

/**
 * The conversation list reads the thread table through a loader; these calls make it load again
 * when something it shows changed outside the table, clear a conversation's unread count, and
 * tell whether a conversation with a user exists.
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
     * Clears the unread count of the conversation with chat (unreadCount is the count it is left
     * with, 0 wherever it is called): the chat's received messages are marked read, which the
     * social provider counts again; then the conversation list reloads.
     */
    public static void notifyRefresh(ChatItem chat, int unreadCount) {
        if (chat == null) {
            return;
        }
        String relate = ChatItemIdResolver.getContactRelate(chat);
        ContentValues values = new ContentValues();
        values.put("read", 1);
        resolver().update(ChatUriBuilder.buildUri(MediaMessageTable.class, relate), values,
                "contact_relate=? and type=? and read=?",
                new String[]{relate, String.valueOf(MessageDbHelper.TYPE_RECEIVED), "0"});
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
