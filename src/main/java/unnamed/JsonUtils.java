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
}
