package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Appends query parameters to a web page url (encoded; existing parameters and any #fragment are
 * kept).
 */
public final class WebUrlBuilder {

    private WebUrlBuilder() {
    }

    public static String build(String baseUrl, Map<String, String> params) {
        if (baseUrl == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
