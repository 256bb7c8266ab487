package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;

/**
 * Small string helpers.
 */
public class StringUtil {

    protected StringUtil() {
    }

    /** A preference key of the current account: key followed by its uid. */
    public static String appendUid(String key) {
        String uid = Global.getAppManager().getAccount().getAccountUid();
        return key + (uid == null ? "" : uid);
    }

    /** The same per-account key. */
    public static String keyOf(String key) {
        return appendUid(key);
    }

    /** Not null and not only whitespace. */
    public static boolean hasText(CharSequence s) {
        return s != null && !TextUtils.isEmpty(s.toString().trim());
    }

    /** Not empty and not the literal "null". */
    public static boolean isValid(String s) {
        return !TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** At most max characters; a longer string keeps max characters followed by "...". */
    public static String ellipsize(String s, int max) {
        if (s == null) {
            return "";
        }
        if (s.length() <= max) {
            return s;
        }
        int end = max;
        if (Character.isHighSurrogate(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end) + "...";
    }
}
