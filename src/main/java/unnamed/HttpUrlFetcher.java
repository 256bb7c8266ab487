/*
 * Loads a remote image for Glide as an InputStream over HttpURLConnection. loadData calls
 * fetchWithIpFallback, which first tries IP-based URLs from DnsCacheManager for a matching host
 * entry, sending the real host name in a Host header, and then falls back to the URL itself. Each
 * attempt goes through fetchStream, which opens connections via openConnection2, follows redirects
 * by hand and rejects non-200 or server-flagged responses. fetchStream leaves the last connection
 * and the wrapped body stream in fields, and cleanup later closes them.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.LogTime;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.utils.HttpsHelper;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpUrlFetcher implements DataFetcher<InputStream> {
    public static final FetchConfig DEFAULT_CONFIG = new DefaultFetchConfig();
    /**
     * Last connection that fetchStream reached the body stage with, kept for cleanup; each later
     * fetch overwrites it.
     */
    public HttpURLConnection connection;
    public final FetchConfig config;
    /**
     * Volatile so that a write from cancel on one thread is visible to other threads.
     */
    public volatile boolean isCancelled;
    public final GlideUrl url;

    public interface FetchConfig {
    }

    /**
     * Wrapped body stream handed to Glide; it is set only when fetchStream succeeds and is closed
     * by cleanup.
     */
    public InputStream stream;

    public static class DefaultFetchConfig implements FetchConfig {
        public DefaultFetchConfig() {
        }
    }

    public HttpUrlFetcher(GlideUrl url) {
        this(url, DEFAULT_CONFIG);
    }

    public HttpUrlFetcher(GlideUrl url, FetchConfig config) {
        this.url = url;
        this.config = config;
    }

    /**
     * Rewrites the URL through the app's URL config, then percent-encodes it while keeping the
     * listed characters, so separators such as / ? & = and existing %XX escapes pass through
     * unchanged and only other characters are encoded, e.g. a space becomes %20.
     */
    public HttpURLConnection openConnection2(String url, Map<String, String> headers) throws IOException {
        String encode = Uri.encode(Global.getAppManager().getConfig().getUrlConfig().resUrlAppendUidAndRequestId(url), "@#&=*+-_.,:!?()/~'%");
        // Proxy.NO_PROXY makes the connection ignore any system or default proxy settings.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(encode).openConnection(Proxy.NO_PROXY);
        // Automatic redirects are off so fetchStream follows them itself, sending each hop back
        // through this method for URL rewriting, timeouts and TLS setup.
        httpURLConnection.setInstanceFollowRedirects(false);
        // Timeouts are in milliseconds: 5 s to connect and 20 s between reads.
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(20000);
        if (headers != null) {
            for (String key : headers.keySet()) {
                httpURLConnection.addRequestProperty(key, headers.get(key));
            }
        }
        // Added after the caller's headers; addRequestProperty appends a value rather than
        // replacing one with the same key.
        httpURLConnection.addRequestProperty("User-Agent-ZX", Global.getAppManager().getRequestManager().getUserAgent());
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            HttpsHelper.getmInstance();
            httpsURLConnection.setSSLSocketFactory(HttpsHelper.getmSSLSocketFactory());
            // A Host header marks a request to an IP-based URL, so the certificate is checked
            // against that host name instead of the IP in the URL, which the default verifier
            // would otherwise compare. Without a Host header the default verifier is used
            // unchanged.
            final String hostHeader = headers != null ? headers.get("Host") : null;
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (TextUtils.isEmpty(hostHeader)) {
                httpsURLConnection.setHostnameVerifier(defaultVerifier);
            } else {
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return defaultVerifier.verify(hostHeader, session);
                    }
                });
            }
        }
        return httpURLConnection;
    }

    public InputStream fetchStream(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection urlConnection = openConnection2(url, headers);
        int i = 0;
        // Redirects are followed by hand, at most five times
        while (urlConnection.getResponseCode() / 100 == 3 && i < 5) {
            // A 3xx status counts as a redirect (302 / 100 == 3). After five hops the loop stops
            // even if the server still redirects, and that 3xx response then fails the 200 check
            // below.
            String headerField = urlConnection.getHeaderField("Location");
            urlConnection.disconnect();
            if (TextUtils.isEmpty(headerField)) {
                throw new IOException("Received empty or null redirect url");
            }
            // Location is resolved against the current URL, so a relative value like /img/a.jpg
            // keeps the scheme and host. Redirected requests carry no caller headers, so a Host
            // header and its hostname check apply only to the first hop.
            urlConnection = openConnection2(new URL(urlConnection.getURL(), headerField).toString(), null);
            i++;
        }
        // Stored before the body is read so cleanup can disconnect it even if a later step throws.
        this.connection = urlConnection;
        urlConnection.getResponseCode();
        InputStream inputStream;
        try {
            // HttpURLConnection throws here for statuses of 400 and above, a FileNotFoundException
            // for 404 or 410, which fetchWithIpFallback treats as final. The error body goes to
            // drainStream before the exception is rethrown.
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            StreamUtils.drainStream(urlConnection.getErrorStream());
            throw e;
        }
        // Only exactly 200 passes; other 2xx codes such as 204 or 206 are rejected too.
        if (!isResponseOk(urlConnection)) {
            StreamUtils.closeQuietly(inputStream);
            throw new IOException("Image request failed with response code " + urlConnection.getResponseCode());
        }
        // Server flags override a 200. A Media-ZX-Warning of 404 is checked first, then block type
        // 1 maps to LX_NET_404 and type 2 to LX_NET_403. These messages tell fetchWithIpFallback
        // to stop trying other IPs, and the body stream is closed before each throw.
        String blockType = urlConnection.getHeaderField("Media-ZX-Block-Type");
        String warning = urlConnection.getHeaderField("Media-ZX-Warning");
        if (!TextUtils.isEmpty(warning) && "404".equals(warning)) {
            StreamUtils.closeQuietly(inputStream);
            throw new IOException("LX_NET_404");
        } else if (!TextUtils.isEmpty(blockType) && blockType.equals("1")) {
            StreamUtils.closeQuietly(inputStream);
            throw new IOException("LX_NET_404");
        } else if (!TextUtils.isEmpty(blockType) && blockType.equals("2")) {
            StreamUtils.closeQuietly(inputStream);
            throw new IOException("LX_NET_403");
        } else {
            // Wraps the body in a 32 KB buffer and attaches the declared Content-Length, which is
            // -1 when the header is absent.
            this.stream = ContentLengthInputStream.obtain(new BufferedInputStream(inputStream, 32768), urlConnection.getContentLength());
            return this.stream;
        }
    }

    /**
     * Tries each IP from the label counts of the first host entry whose matches accepts the URL,
     * in array order, and returns the first successful stream. A definitive server answer
     * (LX_NET_404, LX_NET_403 or FileNotFoundException) is rethrown at once, while other
     * IOExceptions move on to the next IP. Example: with three IPs where the first two time out,
     * the third one's stream is returned; if all three time out, the plain URL is tried, and if
     * that also fails a failure is reported before rethrowing.
     */
    public final InputStream fetchWithIpFallback(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        boolean ipFailed = false;
        Iterator<HostEntry> it = DnsCacheManager.getInstance().getHostEntries().iterator();
        // Only the first host entry matching the URL is tried over its IPs, then the plain URL
        while (it.hasNext()) {
            HostEntry hostEntry = it.next();
            if (!hostEntry.matches(url.toString())) {
                continue;
            }
            LabelCount[] labelCounts = DnsCacheManager.getInstance().getLabelCounts(hostEntry.host);
            if (labelCounts != null) {
                int length = labelCounts.length;
                int ipIndex = 0;
                while (ipIndex < length) {
                    LabelCount labelCount = labelCounts[ipIndex];
                    String ipUrl = DnsCacheManager.buildUrl(url.toString(), hostEntry, labelCount);
                    // Each attempt gets a new map holding only the entry's host as Host, which
                    // openConnection2 also uses for certificate checking.
                    Map<String, String> ipHeaders = new HashMap<>();
                    ipHeaders.put("Host", hostEntry.host);
                    try {
                        return fetchStream(ipUrl, ipHeaders);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if ((e.getMessage() != null && (e.getMessage().equals("LX_NET_404") || e.getMessage().equals("LX_NET_403"))) || (e instanceof FileNotFoundException)) {
                            throw e;
                        }
                        ipIndex++;
                    }
                }
            }
            // Set when a matching entry was found but produced no stream, including when it has no
            // label counts. A URL with no matching entry leaves it false and goes straight to the
            // plain fetch.
            ipFailed = true;
            break;
        }
        try {
            return fetchStream(url.toString(), null);
        } catch (Exception e) {
            // The failure is reported only when the IP attempts had also failed; a plain-URL
            // failure alone is not reported.
            if (ipFailed) {
                DnsCacheManager.getInstance().reportFailure("all ip failed");
            }
            throw e;
        }
    }

    /**
     * Only raises the flag; it neither disconnects nor closes the stream.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
        this.isCancelled = true;
    }

    /**
     * Closes the body stream, ignoring close errors, then disconnects the last stored connection;
     * the fields keep their values afterwards.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
        InputStream inputStream = this.stream;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    /**
     * getResponseCode is cached after the first call, so calling it again here sends no new
     * request.
     */
    public boolean isResponseOk(HttpURLConnection httpURLConnection) throws IOException {
        return httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * REMOTE tells Glide the bytes came from the network, which Glide takes into account when
     * deciding on caching.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * Fetches with the GlideUrl's URL and headers, then reports a stream through onDataReady or an
     * IOException through onLoadFailed. When verbose logging is enabled, the elapsed time is
     * logged on both paths.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> dataCallback) {
        StringBuilder sb;
        long logTime = LogTime.getLogTime();
        try {
            try {
                dataCallback.onDataReady(fetchWithIpFallback(this.url.toURL(), 0, null, this.url.getHeaders()));
                if (!Log.isLoggable("HttpUrlFetcher", Log.VERBOSE)) {
                    return;
                }
                sb = new StringBuilder();
            } catch (IOException e) {
                if (Log.isLoggable("HttpUrlFetcher", Log.DEBUG)) {
                    Log.d("HttpUrlFetcher", "Failed to load data for url", e);
                }
                dataCallback.onLoadFailed(e);
                if (!Log.isLoggable("HttpUrlFetcher", Log.VERBOSE)) {
                    return;
                }
                sb = new StringBuilder();
            }
            sb.append("Finished http url fetcher fetch in ");
            sb.append(LogTime.getElapsedMillis(logTime));
            Log.v("HttpUrlFetcher", sb.toString());
        } catch (Throwable t) {
            if (Log.isLoggable("HttpUrlFetcher", Log.VERBOSE)) {
                Log.v("HttpUrlFetcher", "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(logTime));
            }
            throw t;
        }
    }
}
