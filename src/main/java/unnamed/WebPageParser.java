package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a page's title, icon and description out of its HTML (the head is enough). Relative icon
 * links are resolved against the page url; null when the page has none.
 */
public class WebPageParser {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LINK = Pattern.compile("<link\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern META = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    public static String parseTitle(String pageSource, String pageUrl) {
        if (TextUtils.isEmpty(pageSource)) {
            return null;
        }
        String og = metaContent(pageSource, "og:title");
        if (!TextUtils.isEmpty(og)) {
            return og;
        }
        Matcher m = TITLE.matcher(pageSource);
        if (m.find()) {
            String title = m.group(1).trim();
            if (!title.isEmpty()) {
                return title;
            }
        }
        return pageUrl;
    }

    public static String parseIconUrl(String pageSource, String pageUrl) {
        if (TextUtils.isEmpty(pageSource)) {
            return null;
        }
        String href = null;
        Matcher m = LINK.matcher(pageSource);
        while (m.find()) {
            String tag = m.group();
            String rel = attr(tag, "rel");
            if (rel == null) {
                continue;
            }
            rel = rel.toLowerCase();
            if (rel.contains("apple-touch-icon") || rel.contains("icon")) {
                href = attr(tag, "href");
                if (rel.contains("apple-touch-icon") && href != null) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(href)) {
            href = metaContent(pageSource, "og:image");
        }
        if (TextUtils.isEmpty(href)) {
            return null;
        }
        return resolve(pageUrl, href);
    }

    public static String parseDescription(String pageSource) {
        if (TextUtils.isEmpty(pageSource)) {
            return null;
        }
        String desc = metaContent(pageSource, "description");
        if (TextUtils.isEmpty(desc)) {
            desc = metaContent(pageSource, "og:description");
        }
        return desc;
    }

    private static String metaContent(String source, String name) {
        Matcher m = META.matcher(source);
        while (m.find()) {
            String tag = m.group();
            String key = attr(tag, "name");
            if (key == null) {
                key = attr(tag, "property");
            }
            if (name.equalsIgnoreCase(key)) {
                return attr(tag, "content");
            }
        }
        return null;
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!m.find()) {
            return null;
        }
        if (m.group(2) != null) return m.group(2);
        if (m.group(3) != null) return m.group(3);
        return m.group(4);
    }

    static String resolve(String pageUrl, String href) {
        if (href.startsWith("http://") || href.startsWith("https://")) {
            return href;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        Uri page = Uri.parse(pageUrl);
        if (href.startsWith("//")) {
            return page.getScheme() + ":" + href;
        }
        String base = page.getScheme() + "://" + page.getEncodedAuthority();
        if (href.startsWith("/")) {
            return base + href;
        }
        String path = page.getEncodedPath();
        String dir = path == null ? "/" : path.substring(0, path.lastIndexOf('/') + 1);
        return base + (dir.isEmpty() ? "/" : dir) + href;
    }
}
