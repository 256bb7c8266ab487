package unnamed;

import android.net.Uri;

/**
 * Content uri of the contact request table of the social provider (friend requests received and
 * recommendations: from_uid, rid, request_type, ...). The callers name it several ways; all are
 * the one table, and accepting a friend is an update of its row by rid.
 */
public final class ContactRequestUris {
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + ContactProviderUris.AUTHORITY + "/tb_contact_request");
    public static final Uri REQUEST_URI = CONTENT_URI;
    public static final Uri CONTACT_REQUEST = CONTENT_URI;
    public static final Uri ACCEPT_FRIEND_URI = CONTENT_URI;

    private ContactRequestUris() {
    }
}
