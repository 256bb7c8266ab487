package unnamed;

import android.webkit.WebView;

/**
 * Builds a WebView user agent with an app marker appended once.
 */
public class UserAgentUtils {

    public static String appendUserAgent(WebView webView, String suffix) {
        String ua = webView.getSettings().getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        if (suffix == null || suffix.isEmpty() || ua.contains(suffix)) {
            return ua;
        }
        return ua + " " + suffix;
    }
}
