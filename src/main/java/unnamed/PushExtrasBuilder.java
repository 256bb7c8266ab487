package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes PushExtras: from the parameters of a push (build), or, for a rich text message written as
 * HTML, one PushExtras per link with the attributes of its a tag other than href (buildLinks, keyed
 * by href). parseParams reads the query parameters of a url.
 */
public class PushExtrasBuilder {

    private static final Pattern A_TAG = Pattern.compile("<a\\s+([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    private final Map<String, String> params;
    private final String html;

    public PushExtrasBuilder(Map<String, String> params) {
        this.params = params;
        this.html = null;
    }

    public PushExtrasBuilder(String html) {
        this.params = null;
        this.html = html;
    }

    /** The PushExtras of the push parameters (empty when built from HTML). */
    public PushExtras build() {
        return new PushExtras(params);
    }

    /** For each a tag of the HTML: its href, and its other attributes as a PushExtras. */
    public Map<String, PushExtras> buildLinks() {
        Map<String, PushExtras> links = new LinkedHashMap<>();
        if (html == null) {
            return links;
        }
        Matcher tag = A_TAG.matcher(html);
        while (tag.find()) {
            Map<String, String> attrs = new HashMap<>();
            Matcher attr = ATTR.matcher(tag.group(1));
            while (attr.find()) {
                String value = attr.group(3) != null ? attr.group(3) : attr.group(4);
                attrs.put(attr.group(1).toLowerCase(java.util.Locale.ROOT), value);
            }
            String href = attrs.remove("href");
            if (href != null) {
                links.put(href, new PushExtras(attrs));
            }
        }
        return links;
    }

    /** The query parameters of url (the last value of a repeated name); empty for a bad url. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> out = new HashMap<>();
        if (url == null || url.isEmpty()) {
            return out;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                out.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException e) {
            return out;
        }
        return out;
    }
}
