package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;

/**
 * Whether the user already stands in a relation with the contact of a chat (the chat's contact
 * relate names a friend), so that action links offering to make that relation are answered with
 * a notice instead.
 */
public final class ContactRelateManager {
    private static final ContactRelateManager INSTANCE = new ContactRelateManager();

    private ContactRelateManager() {
    }

    public static ContactRelateManager getInstance() {
        return INSTANCE;
    }

    /** True when contactRelate (a uid, with or without its domain) names a friend of the user. */
    public boolean isRelated(String contactRelate) {
        String uid = ChatItemIdResolver.removeContactRelateDomain(contactRelate);
        return !TextUtils.isEmpty(uid) && Global.getAppManager().getContact().isFriend(uid);
    }

    /** Tells the user, on the activity in front, that the contact is already a friend. */
    public static void showRelateDialog() {
        Activity activity = Global.getAppShared().getCurrentActivity().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(com.jaltabex.lxy.imkit.R.string.add_friend_in_chat_is_friend)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
