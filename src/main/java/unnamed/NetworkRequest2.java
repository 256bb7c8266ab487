package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a taichi config request (a protobuf body) and hands the raw reply to the callback. It
 * blocks the calling thread, so it is called on the engine's own handler thread.
 */
public final class NetworkRequest2 {
    private static final int TIMEOUT_MILLIS = 15000;

    private NetworkRequest2() {
    }

    /**
     * params go into the query string. The callback gets STATUS_OK with the body bytes for an
     * HTTP 2xx reply, STATUS_FAILED with a message otherwise.
     */
    public static void send(HttpTask.RequestCallback callback, Map<String, String> params, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withQuery(AppConstants2.configUrl(), params)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body != null ? body : new byte[0]);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                callback.onResult(HttpTask.STATUS_FAILED, "http " + code, null);
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            callback.onResult(HttpTask.STATUS_OK, "ok", reply.toByteArray());
        } catch (Exception e) {
            callback.onResult(HttpTask.STATUS_FAILED, String.valueOf(e.getMessage()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String withQuery(String url, Map<String, String> params) throws java.io.UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }
}
