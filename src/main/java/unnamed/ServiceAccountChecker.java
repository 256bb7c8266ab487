package unnamed;

import android.text.Html;
import android.text.TextUtils;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

import org.json.JSONObject;

/**
 * Service (official) accounts: contacts whose account type is 1.
 */
public final class ServiceAccountChecker {

    public static final int ACCOUNT_TYPE_SERVICE = 1;

    private ServiceAccountChecker() {
    }

    public static boolean isServiceAccount(ContactInfoItem item) {
        return item != null && item.getAccountType() == ACCOUNT_TYPE_SERVICE;
    }

    /** A one-to-one chat whose contact is a service account. */
    public static boolean isServiceAccount(ChatItem item) {
        if (item == null) {
            return false;
        }
        if (item instanceof ContactInfoItem) {
            return isServiceAccount((ContactInfoItem) item);
        }
        return item.getChatType() == 0 && isServiceAccount(item.getChatId());
    }

    /** Looks the uid up in the contact cache. */
    public static boolean isServiceAccount(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return isServiceAccount(Global.getAppManager().getContact().getContactFromCache(uid));
    }

    public static boolean isValidChatItem(ChatItem item) {
        return item != null && !TextUtils.isEmpty(item.getChatId());
    }

    /** Link message text may carry markup; this gives its plain text. */
    public static String normalizeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * A service account's last message may be a JSON card; its title (or content) is shown. Plain
     * text is shown as it is.
     */
    public static String getDisplayMessage(String lastMsg) {
        if (TextUtils.isEmpty(lastMsg)) {
            return "";
        }
        String text = lastMsg.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                String title = json.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
                String content = json.optString("content");
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            } catch (Throwable ignored) {
                // not a card: shown as it is
            }
        }
        return lastMsg;
    }
}
