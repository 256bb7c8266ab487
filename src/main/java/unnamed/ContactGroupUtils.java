package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

/**
 * Keeps a user's name and avatar in every group member row in step with the latest profile.
 */
public final class ContactGroupUtils {

    private ContactGroupUtils() {
    }

    public static void updateGroup(ContactInfoItem contact) {
        if (contact == null || TextUtils.isEmpty(contact.getUid())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("nick_name", contact.getNameForNick());
        values.put("head_img_url", contact.getIconURL());
        values.put("gender", contact.getGender());
        Global.getAppShared().getApplication().getContentResolver().update(
                ContactProviderUris.GROUP_MEMBER_URI, values, "uid=?", new String[]{contact.getUid()});
    }
}
