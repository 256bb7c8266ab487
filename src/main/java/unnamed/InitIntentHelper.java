package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads what the init screen needs from its launching intent: whether it comes from a push or an
 * app link, the push parameters (InitActivity.KEY_PUSH_*) and the push extension. saveIntent
 * replaces everything read before, so a later intent (onNewIntent) wins.
 */
public class InitIntentHelper {

    private static final String KEY_FROM_PUSH = "key_from_push";
    private static final String KEY_PUSH_EXTENSION = "key_push_extension";
    private static final String KEY_PUSH_MID = "key_push_mid";
    private static final String KEY_PUSH_PARAMS = "key_push_param";
    private static final String KEY_PUSH_CHATITEM_ID = "key_push_chatitem_id";
    private static final String KEY_PUSH_MIME_TYPE = "key_mime_type";

    private boolean fromPush;
    private boolean fromAppLink;
    private String pushParam;
    private String mid;
    private String chatItemId;
    private int mimeType;
    private PushExtension pushExtras;

    /**
     * False for a null intent and for one whose extras cannot be read (a malformed or foreign
     * parcel); such a launch is dropped.
     */
    public boolean isValidIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Forces the bundle to unparcel here rather than later in the flow.
                extras.size();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void saveIntent(Intent intent) {
        fromPush = false;
        fromAppLink = false;
        pushParam = null;
        mid = null;
        chatItemId = null;
        mimeType = 0;
        pushExtras = null;
        if (intent == null) {
            return;
        }
        try {
            fromPush = intent.getBooleanExtra(KEY_FROM_PUSH, false);
            pushParam = intent.getStringExtra(KEY_PUSH_PARAMS);
            mid = intent.getStringExtra(KEY_PUSH_MID);
            chatItemId = intent.getStringExtra(KEY_PUSH_CHATITEM_ID);
            mimeType = intent.getIntExtra(KEY_PUSH_MIME_TYPE, 0);
            pushExtras = PushExtension.parse(intent.getStringExtra(KEY_PUSH_EXTENSION));
        } catch (Throwable ignore) {
            // Unreadable extras leave the launch as a plain one.
        }
        Uri data = intent.getData();
        if (!fromPush && data != null && Intent.ACTION_VIEW.equals(intent.getAction())
                && isWebScheme(data.getScheme())) {
            // An http(s) app link: the link itself is the parameter to process.
            fromAppLink = true;
            pushParam = data.toString();
        }
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public boolean isFromAppLink() {
        return fromAppLink;
    }

    /**
     * A launch that targets a page (push or app link) goes there without the open screen.
     */
    public boolean isOpenScreenSkipped() {
        return fromPush || fromAppLink;
    }

    public String getPushParam() {
        return pushParam;
    }

    public String getMid() {
        return mid;
    }

    public String getChatItemId() {
        return chatItemId;
    }

    public int getMimeType() {
        return mimeType;
    }

    public PushExtension getPushExtras() {
        return pushExtras;
    }

    /**
     * The top-level fields of a push parameter JSON object as text; empty when it is not one.
     */
    public Map<String, String> parsePushParam(String param) {
        Map<String, String> values = new HashMap<>();
        if (TextUtils.isEmpty(param)) {
            return values;
        }
        try {
            JSONObject json = new JSONObject(param);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    values.put(key, String.valueOf(value));
                }
            }
        } catch (Exception ignore) {
        }
        return values;
    }

    /**
     * The push extension: an action ("pushUrl" or "appUrl"), the url to open and the service
     * account that sent it.
     */
    public static class PushExtension {
        private String action;
        private String url;
        private String serviceAccount;

        static PushExtension parse(String extension) {
            if (TextUtils.isEmpty(extension)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(extension);
                PushExtension result = new PushExtension();
                result.action = json.optString("action", null);
                result.url = json.optString("url", null);
                result.serviceAccount = json.optString("serviceAccount", null);
                return result;
            } catch (Exception e) {
                return null;
            }
        }

        public String getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public String getServiceAccount() {
            return serviceAccount;
        }
    }
}
