package unnamed;

import android.net.Uri;

/**
 * The contact request table (see {@link ContactRequestUris}).
 */
public final class ContactRequestTb {
    public static final String TABLE_NAME = "tb_contact_request";
    public static final Uri CONTENT_URI = ContactRequestUris.CONTENT_URI;

    private ContactRequestTb() {
    }
}
