package unnamed;

import android.content.ContentValues;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;

/**
 * Send results of outgoing chat messages: the server's reply marks the message sent, a missing
 * reply (failure or timeout) marks it failed, in the message's row and on the MessageVo.
 */
public final class JsonUtils {
    /** MessageVo status values. */
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    private JsonUtils() {
    }

    /**
     * Records the result of sending vo: reply non-null is success. The three trailing values are
     * extra fields a caller may pass along (unused when null).
     */
    public static void report(MessageVo vo, GeneratedMessageLite reply, Object extra1, Object extra2, Object extra3) {
        if (vo == null || vo.mid == null) {
            return;
        }
        int status = reply != null ? STATUS_SENT : STATUS_FAILED;
        vo.status = status;
        ContentValues values = new ContentValues();
        values.put("status", status);
        try {
            Global.getAppShared().getApplication().getContentResolver().update(
                    ChatUriBuilder.buildUri(MediaMessageTable.class, vo.contactRelate), values,
                    "packet_id=?", new String[]{vo.mid});
        } catch (Exception e) {
            Logger2.log("JsonUtils", "report " + vo.mid + " failed: " + e);
        }
    }

    /**
     * True when the extension of a message of a type this version does not know asks to drop the
     * message ("unknownDiscard": 1 or true) instead of showing it as unsupported.
     */
    public static boolean isUnknownDiscard(String ext) {
        if (ext == null || ext.isEmpty()) {
            return false;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(ext);
            Object v = json.opt("unknownDiscard");
            return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).intValue() == 1) || "1".equals(v);
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /**
     * The link of a notice's dest ("scheme://host/path?..."), or null when dest is empty or has no
     * scheme, so it cannot be opened.
     */
    public static android.net.Uri parseDest(String dest) {
        if (dest == null || dest.trim().isEmpty()) {
            return null;
        }
        try {
            android.net.Uri uri = android.net.Uri.parse(dest.trim());
            String scheme = uri.getScheme();
            return scheme == null || scheme.isEmpty() ? null : uri;
        } catch (Exception e) {
            return null;
        }
    }

    /** parseUrl's link type of an http or https link (opened as a web page). */
    public static final int LINK_TYPE_WEB = 0;
    /** parseUrl's link type of a link with another scheme (handled inside the app). */
    public static final int LINK_TYPE_SCHEME = 1;

    /**
     * The kind of a link in a message and its query parameters: (LINK_TYPE_WEB or
     * LINK_TYPE_SCHEME, name -> value). Null when the link has no scheme or cannot be read.
     */
    public static android.util.Pair<Integer, ContentValues> parseUrl(String url) {
        android.net.Uri uri = parseDest(url);
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme().toLowerCase(java.util.Locale.ROOT);
        int type = "http".equals(scheme) || "https".equals(scheme) ? LINK_TYPE_WEB : LINK_TYPE_SCHEME;
        ContentValues params = new ContentValues();
        try {
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return new android.util.Pair<>(type, params);
    }
}
