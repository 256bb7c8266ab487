/*
 * Sends GETs through one shared OkHttpClient whose timeouts come from HttpRequestHelper and whose
 * DNS resolution goes through XDns. get() maps failures onto a few exception types: timeouts and
 * interrupted I/O become SocketTimeoutException, name-resolution failures become
 * UnknownHostException, and anything else, a non-200 status included, is logged and returns null.
 * XDns runs each lookup on its own thread and bounds the wait.
 */
package com.media.nextrtcsdk.common.httprequest;

import android.accounts.NetworkErrorException;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpsRequest {

    /**
     * Static and shared by every call. DNS lookups may wait up to 10 seconds, separate from the
     * 5000 ms connect and read timeouts.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(HttpRequestHelper.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpRequestHelper.RECEIVE_TIMEOUT, TimeUnit.MILLISECONDS)
            .dns(new XDns(10, TimeUnit.SECONDS))
            .build();

    public HttpsRequest() {}

    public static String get(String url) throws SocketTimeoutException, NetworkErrorException, UnknownHostException {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            int responseStatus = response.code();
            if (responseStatus == HttpURLConnection.HTTP_OK) {
                // OkHttp's string() reads the whole body and closes the response.
                return response.body().string();
            } else {
                response.close();
                // The generic catch below catches this, so callers get null rather than this
                // exception.
                throw new NetworkErrorException("response status is " + responseStatus);
            }
        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException("timeout");
        } catch (InterruptedIOException e){
            throw new SocketTimeoutException("timeout");
        } catch(UnknownHostException e){
            // Also covers the wrapped exception that XDns throws on any lookup failure or lookup
            // timeout.
            throw new UnknownHostException("unknowHostException");
        } catch (Exception e) {
            e.printStackTrace();
            NRS_LogUtil.i(HttpsRequest.class.getSimpleName(),"Exception");
        }
        return null;
    }

    private static String getStringFromInputStream(InputStream in) throws IOException {
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        byte[] b = new byte[HttpRequestHelper.MAX_RECEIVED_LENGTH];
        while ((i = in.read(b)) != -1) {
            baos.write(b, 0, i);
        }
        in.close();
        result = baos.toString();
        baos.close();
        return result;
    }

    public static class XDns implements Dns {

        private long timeout;
        private TimeUnit unit;

        public XDns(long timeout, TimeUnit unit){
            this.timeout = timeout;
            this.unit = unit ;
        }

        @Override
        public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            try {
                FutureTask<List<InetAddress>> futureTask = new FutureTask<>(new Callable<List<InetAddress>>() {
                    @Override
                    public List<InetAddress> call() throws Exception {
                        return Arrays.asList(InetAddress.getAllByName(hostname));
                    }
                });
                // A new thread per lookup; if get() gives up, that thread keeps running until the
                // system resolver returns.
                new Thread(futureTask).start();
                // Waits at most timeout units, which is 10 seconds for the client above.
                return futureTask.get(timeout, unit);
            } catch (Exception e) {
                // Every failure (timeout, interruption or resolver error) becomes an
                // UnknownHostException carrying the original as its cause, the exception type
                // Dns.lookup declares.
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }

    }

}
