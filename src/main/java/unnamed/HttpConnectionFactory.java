package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.utils.HttpsHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionFactory {

    /**
     * Returns an unconnected connection; the caller connects. A null header map is allowed.
     */
    public static HttpURLConnection openConnection(String url, Map<String, String> headers,
                                                   int connectTimeout, int readTimeout) throws IOException {
        URL parsedUrl = new URL(ProcessUtils.normalizeUrl(url));
        HttpURLConnection conn = ProcessUtils.openConnection(parsedUrl);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        if (headers != null) {
            for (String headerName : headers.keySet()) {
                // addRequestProperty appends, so a name already present gains a second value.
                conn.addRequestProperty(headerName, headers.get(headerName));
            }
        }

        String userAgent = Global.getAppManager().getRequestManager().getUserAgent();
        // User-Agent-ZX is added only when a non-empty agent is configured.
        if (!TextUtils.isEmpty(userAgent)) {
            conn.addRequestProperty("User-Agent-ZX", Global.getAppManager().getRequestManager().getUserAgent());
        }

        // HTTPS connections get the HttpsHelper socket factory; plain HTTP ones are returned
        // without it.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            HttpsHelper.getmInstance();
            httpsConn.setSSLSocketFactory(HttpsHelper.getmSSLSocketFactory());
        }

        return conn;
    }
}
