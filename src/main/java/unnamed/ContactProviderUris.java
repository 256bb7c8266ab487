package unnamed;

import android.net.Uri;

/**
 * Content uris of the contact tables of the social provider. The contact table stands under
 * several names in the callers; they are one uri.
 */
public final class ContactProviderUris {
    public static final String AUTHORITY = "com.valnora.mobile.social.provider";

    /** tb_contacts: one row per contact (uid, nick_name, ..., data1..dataN). */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tb_contacts");
    public static final Uri CONTACT_URI = CONTENT_URI;
    public static final Uri CONTACT_TABLE_URI = CONTENT_URI;
    public static final Uri contactUri = CONTENT_URI;
    public static final Uri contentUri = CONTENT_URI;

    /** tb_apply_record: the friend applications this account has sent. */
    public static final Uri APPLY_RECORD_URI = Uri.parse("content://" + AUTHORITY + "/tb_apply_record");

    /** tb_group_member: members of the group chats (uid, group_id, nick_name, head_img_url, ...). */
    public static final Uri GROUP_MEMBER_URI = Uri.parse("content://" + AUTHORITY + "/tb_group_member");

    private ContactProviderUris() {
    }
}
