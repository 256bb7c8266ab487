package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;

/**
 * Local bookkeeping of the contact request table (friend requests, greetings and recommendation
 * cards, see {@link ContactRequestUris}) after the user or the server acted on a card. Columns:
 * from_uid, rid, request_type, source_type, read_status (1 read), accept_status (1 accepted,
 * 2 applied). Every change refreshes the request counters of the contact request status manager.
 */
public final class ContactCardActions {

    /** request_type of the "may know" recommendations. */
    public static final int REQUEST_TYPE_MAY_KNOWN = 302;

    private static final long READ = 1L;
    private static final long ACCEPTED = 1L;
    private static final long APPLIED = 2L;

    private ContactCardActions() {
    }

    private static ContentResolver resolver() {
        return Global.getAppShared().getApplication().getContentResolver();
    }

    private static void refresh(boolean afterMarkRead) {
        try {
            Global.getAppManager().getContactRequestStatus().updateContactRequestStatusOnDataChanged(afterMarkRead);
        } catch (Throwable t) {
            LogUtil.debug("ContactCardActions", "refresh failed: " + t);
        }
    }

    // ---- inserts -----------------------------------------------------------------------------

    public static void insertRequest(ContentValues values) {
        resolver().insert(ContactRequestUris.CONTENT_URI, values);
        refresh(false);
    }

    /** A row of the apply record: a friend application this account sent. */
    public static void insertRecords(ContentValues values) {
        resolver().insert(ContactProviderUris.APPLY_RECORD_URI, values);
    }

    // ---- read state --------------------------------------------------------------------------

    private static void markReadByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("read_status", READ);
        values.put("readTime", System.currentTimeMillis());
        resolver().update(ContactRequestUris.CONTENT_URI, values, "from_uid=? and read_status!=?",
                new String[]{uid, String.valueOf(READ)});
        refresh(true);
    }

    /** Every unread request of this source type is marked read. */
    public static void markRead(int sourceType) {
        ContentValues values = new ContentValues();
        values.put("read_status", READ);
        values.put("readTime", System.currentTimeMillis());
        resolver().update(ContactRequestUris.CONTENT_URI, values, "source_type=? and read_status!=?",
                new String[]{String.valueOf(sourceType), String.valueOf(READ)});
        refresh(true);
    }

    /** Every friend request received outside the want-meet (51) and nearby (14) greetings. */
    public static void markNewFriendsRead() {
        ContentValues values = new ContentValues();
        values.put("read_status", READ);
        values.put("readTime", System.currentTimeMillis());
        resolver().update(ContactRequestUris.CONTENT_URI, values,
                "request_type=? and source_type!=? and source_type!=? and read_status!=?",
                new String[]{"0", "51", "14", String.valueOf(READ)});
        refresh(true);
    }

    public static void markChatRead(String chatId) {
        markReadByUid(chatId);
    }

    public static void markViewed(String uid) {
        markReadByUid(uid);
    }

    public static void onOpenUser(String uid) {
        markReadByUid(uid);
    }

    public static void reportUid(String uid) {
        markReadByUid(uid);
    }

    /** Leaving the "may know" page: its recommendations count as seen. */
    public static void clear() {
        ContentValues values = new ContentValues();
        values.put("read_status", READ);
        resolver().update(ContactRequestUris.CONTENT_URI, values, "request_type=? and read_status!=?",
                new String[]{String.valueOf(REQUEST_TYPE_MAY_KNOWN), String.valueOf(READ)});
        refresh(true);
    }

    // ---- deletes -----------------------------------------------------------------------------

    public static void deleteByFromUid(String fromUid) {
        if (TextUtils.isEmpty(fromUid)) {
            return;
        }
        resolver().delete(ContactRequestUris.CONTENT_URI, "from_uid=?", new String[]{fromUid});
        refresh(false);
    }

    public static void removeByUid(String uid) {
        deleteByFromUid(uid);
    }

    public static void remove(String uid) {
        deleteByFromUid(uid);
    }

    /** A recommendation card the user dismissed, or whose user became a friend. */
    public static void dismissContact(String fromUid) {
        deleteByFromUid(fromUid);
    }

    /** The other account was cancelled: its requests go. */
    public static void onCancellation(String uid) {
        deleteByFromUid(uid);
    }

    public static void onAccountCancelled(String uid) {
        deleteByFromUid(uid);
    }

    /** Clear on the greeting page: every shown request (request_type 99 rows are never shown). */
    public static void clearAll() {
        resolver().delete(ContactRequestUris.CONTENT_URI, "request_type!=?", new String[]{"99"});
        refresh(false);
    }

    // ---- applied / accepted -------------------------------------------------------------------

    public static void onRequestSent(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("accept_status", APPLIED);
        resolver().update(ContactRequestUris.CONTENT_URI, values, "from_uid=?", new String[]{uid});
        refresh(false);
    }

    /** The table was updated by the caller; only the counters follow. */
    public static void onApplySuccess(String uid) {
        refresh(false);
    }

    /** The friend request of uid was accepted: it counts as read. */
    public static void onFriendRequestAccepted(String uid, int sourceType, String md5Phone) {
        markReadByUid(uid);
    }

    public static void syncFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("accept_status", ACCEPTED);
        resolver().update(ContactRequestUris.CONTENT_URI, values, "from_uid=?", new String[]{uid});
        refresh(false);
    }

    /** New recommendation cards arrived from the server. */
    public static void onSuggestFetched() {
        refresh(false);
    }
}
