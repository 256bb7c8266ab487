package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns a link as it stands in a message text into a url to open: leading and trailing blanks are
 * dropped, the scheme is lowercased ("HTTPS://a.b" -> "https://a.b"), and a link without a scheme
 * ("www.a.b/c") gets "http://".
 */
public final class UrlConverter {

    private UrlConverter() {
    }

    public static String convert(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String s = url.trim();
        int colon = s.indexOf("://");
        if (colon <= 0 || !s.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            return "http://" + s;
        }
        return s.substring(0, colon).toLowerCase(Locale.ROOT) + s.substring(colon);
    }

    public static Uri convert(Uri uri) {
        if (uri == null) {
            return null;
        }
        String s = uri.toString();
        String converted = convert(s);
        return converted.equals(s) ? uri : Uri.parse(converted);
    }
}
