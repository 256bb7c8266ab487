package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

/**
 * Keeps the requester's name and avatar on the contact request rows in step with the latest
 * profile.
 */
public final class ContactRequestUtils {

    private ContactRequestUtils() {
    }

    /**
     * @param refreshStatus when true, the request counters are recounted afterwards
     */
    public static void updateRequest(ContactInfoItem contact, boolean refreshStatus) {
        if (contact == null || TextUtils.isEmpty(contact.getUid())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("from_nick_name", contact.getNameForNick());
        values.put("from_head_img_url", contact.getIconURL());
        if (!TextUtils.isEmpty(contact.getSignature())) {
            values.put("from_signature", contact.getSignature());
        }
        Global.getAppShared().getApplication().getContentResolver().update(
                ContactRequestUris.CONTENT_URI, values, "from_uid=?", new String[]{contact.getUid()});
        if (refreshStatus) {
            Global.getAppManager().getContactRequestStatus().updateContactRequestStatusOnDataChanged(false);
        }
    }
}
