package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps links to schemes the app cannot open out of chat messages: web links and the app's own
 * "kouxin://" links are known, any other "scheme://" link is unknown.
 */
public final class UnknownSchemeFilter {
    private static final Pattern LINK = Pattern.compile("([a-zA-Z][a-zA-Z0-9+.-]*)://");
    private static final Pattern HREF = Pattern.compile(
            "<a\\s[^>]*href\\s*=\\s*[\"']([a-zA-Z][a-zA-Z0-9+.-]*)://[^\"']*[\"'][^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private UnknownSchemeFilter() {
    }

    public static boolean isKnownScheme(String scheme) {
        String s = scheme.toLowerCase(Locale.ROOT);
        return s.equals("http") || s.equals("https") || s.equals("kouxin");
    }

    private static boolean hasUnknownScheme(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        Matcher m = LINK.matcher(text);
        while (m.find()) {
            if (!isKnownScheme(m.group(1))) {
                return true;
            }
        }
        return false;
    }

    /** A message whose extension or text links to an unknown scheme is dropped. */
    public static boolean shouldDiscard(String ext, String text, int type) {
        return hasUnknownScheme(ext) || hasUnknownScheme(text);
    }

    /** Unwraps html links to unknown schemes, keeping their text. */
    public static String filter(String html) {
        if (html == null || html.isEmpty()) {
            return html;
        }
        Matcher m = HREF.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String replacement = isKnownScheme(m.group(1)) ? m.group(0) : m.group(2);
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
