/*
 * Builds one lazily created OkHttpClient, runs asynchronous calls on it and delivers each outcome
 * to the caller's callback on the main thread. execute enqueues a call, parses the body with the
 * callback's parseRawResponse, then hands the result to sendSuccessResultCallback or
 * sendFailResultCallback. Both of those check for cancellation again on the main thread and report
 * the outcome to SPNetMonitorCenter under the request's name id. Per-request options (tag, caching
 * flag, cache identity, name id) travel in a Map stored as the OkHttp request tag, and cancelTag
 * and the callbacks read them back. Failures the callback does not handle fall to
 * processGeneralError.
 */
package com.velvilor.wallet.bizbase.net.okhttp;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPINetCallback;
import com.velvilor.core.net.SPINetResponse;
import com.velvilor.core.net.common.SPIRespCallback;
import com.velvilor.core.net.https.SPSSLHelper;
import com.velvilor.core.net.manager.SPNetMonitorCenter;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.core.util.SPAsyncUtil;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.net.SPNetHelper;
import com.velvilor.wallet.bizbase.net.cache.SPCacheHelper;
import com.velvilor.wallet.bizbase.net.okhttp.interceptor.SPEncInterceptor;
import com.velvilor.wallet.bizbase.net.okhttp.interceptor.SPHeaderInterceptor;
import com.velvilor.wallet.bizbase.net.okhttp.interceptor.SPTicketInterceptor;
import com.velvilor.wallet.home.code.bean.SPNewResponseCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

public final class SPOkHttpUtils {
    /**
     * Used for both the connect and the read timeout: 10,000 ms in production builds and 30,000 ms
     * otherwise.
     */
    public static final long DEFAULT_MILLISECONDS = SPWalletConfig.isProduction() ? 10_000 : 30_000;
    /**
     * Null until the first getOkHttpClient call, and null again after resetOkHttpClient. While it
     * is null, cancelTag returns at once.
     */
    private OkHttpClient mOkHttpClient;

    private SPOkHttpUtils() {
    }

    public static SPOkHttpUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which is the first
     * getInstance call, and class initialization makes sure that happens once.
     */
    public static class SingletonHolder {
        private static final SPOkHttpUtils INSTANCE = new SPOkHttpUtils();

        private SingletonHolder() {
        }
    }

    /**
     * Application interceptors run in the order they are added, so the ticket interceptor (cloud
     * wallet builds only) sees the request before the header interceptor, which runs before the
     * encryption interceptor. The logger is a network interceptor, so it sees the request after
     * all three have changed it.
     */
    private static OkHttpClient buildOkHttpClient() {
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor();
        // BODY logs full headers and bodies in dev builds, while NONE turns logging off in every
        // other build.
        if (SPWalletConfig.isDev()) {
            loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Trust only the two bundled root certificates
        X509TrustManager trustManager = SPSSLHelper.getX509TrustManager(new ByteArrayInputStream(("-----BEGIN CERTIFICATE-----\n" +
                "MIIDXzCCAkegAwIBAgILBAAAAAABIVhTCKIwDQYJKoZIhvcNAQELBQAwTDEgMB4G\n" +
                "A1UECxMXR2xvYmFsU2lnbiBSb290IENBIC0gUjMxEzARBgNVBAoTCkdsb2JhbFNp\n" +
                "Z24xEzARBgNVBAMTCkdsb2JhbFNpZ24wHhcNMDkwMzE4MTAwMDAwWhcNMjkwMzE4\n" +
                "MTAwMDAwWjBMMSAwHgYDVQQLExdHbG9iYWxTaWduIFJvb3QgQ0EgLSBSMzETMBEG\n" +
                "A1UEChMKR2xvYmFsU2lnbjETMBEGA1UEAxMKR2xvYmFsU2lnbjCCASIwDQYJKoZI\n" +
                "hvcNAQEBBQADggEPADCCAQoCggEBAMwldpB5BngiFvXAg7aEyiie/QV2EcWtiHL8\n" +
                "RgJDx7KKnQRfJMsuS+FggkbhUqsMgUdwbN1k0ev1LKMPgj0MK66X17YUhhB5uzsT\n" +
                "gHeMCOFJ0mpiLx9e+pZo34knlTifBtc+ycsmWQ1z3rDI6SYOgxXG71uL0gRgykmm\n" +
                "KPZpO/bLyCiR5Z2KYVc3rHQU3HTgOu5yLy6c+9C7v/U9AOEGM+iCK65TpjoWc4zd\n" +
                "QQ4gOsC0p6Hpsk+QLjJg6VfLuQSSaGjlOCZgdbKfd/+RFO+uIEn8rUAVSNECMWEZ\n" +
                "XriX7613t2Saer9fwRPvm2L7DWzgVGkWqQPabumDk3F2xmmFghcCAwEAAaNCMEAw\n" +
                "DgYDVR0PAQH/BAQDAgEGMA8GA1UdEwEB/wQFMAMBAf8wHQYDVR0OBBYEFI/wS3+o\n" +
                "LkUkrk1Q+mOai97i3Ru8MA0GCSqGSIb3DQEBCwUAA4IBAQBLQNvAUKr+yAzv95ZU\n" +
                "RUm7lgAJQayzE4aGKAczymvmdLm6AC2upArT9fHxD4q/c2dKg8dEe3jgr25sbwMp\n" +
                "jjM5RcOO5LlXbKr8EpbsU8Yt5CRsuZRj+9xTaGdWPoO4zzUhw8lo/s7awlOqzJCK\n" +
                "6fBdRoyV3XpYKBovHd7NADdBj+1EbddTKJd+82cEHhXXipa0095MJ6RMG3NzdvQX\n" +
                "mcIfeg7jLQitChws/zyrVQ4PkX4268NXSb7hLi18YIvDQVETI53O9zJrlAGomecs\n" +
                "Mx86OyXShkDOOyyGeMlhLxS67ttVb9+E7gUJTb0o2HLO02JQZR7rkpeDMdmztcpH\n" +
                "WD9f\n" +
                "-----END CERTIFICATE-----").getBytes()), new ByteArrayInputStream(("-----BEGIN CERTIFICATE-----\n" +
                "MIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkG\n" +
                "A1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\n" +
                "b3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAw\n" +
                "MDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\n" +
                "YWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYDVQQDExJHbG9iYWxT\n" +
                "aWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDaDuaZ\n" +
                "jc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavp\n" +
                "xy0Sy6scTHAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp\n" +
                "1Wrjsok6Vjk4bwY8iGlbKk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdG\n" +
                "snUOhugZitVtbNV4FpWi6cgKOOvyJBNPc1STE4U6G7weNLWLBYy5d4ux2x8gkasJ\n" +
                "U26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrXgzT/LCrBbBlDSgeF59N8\n" +
                "9iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8E\n" +
                "BTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0B\n" +
                "AQUFAAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOz\n" +
                "yj1hTdNGCbM+w6DjY1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE\n" +
                "38NflNUVyRRBnMRddWQVDf9VMOyGj/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymP\n" +
                "AbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhHhm4qxFYxldBniYUr+WymXUad\n" +
                "DKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveCX4XSQRjbgbME\n" +
                "HMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n" +
                "-----END CERTIFICATE-----").getBytes()));
        // The socket factory is built from the same trust manager, and both are passed together to
        // sslSocketFactory below so that OkHttp validates chains against these roots.
        SSLSocketFactory sslSocketFactory = SPSSLHelper.getSSLSocketFactory(trustManager);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().eventListenerFactory(SPPrintingEventListener.FACTORY)
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(loggerInterceptor);
        if (SPWalletConfig.isCloudWallet()) {
            builder.addInterceptor(new SPTicketInterceptor());
        }
        builder.addInterceptor(new SPHeaderInterceptor())
                .addInterceptor(new SPEncInterceptor())
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .sslSocketFactory(sslSocketFactory, trustManager);
        OkHttpClient client = builder.build();
        // Caps concurrent requests at 6 across all hosts. Any further calls wait in the
        // dispatcher's queued list, which cancelTag also scans.
        client.dispatcher().setMaxRequests(6);
        return client;
    }

    /**
     * Fallback for a failure the callback did not handle. Code "10006" or the LOGIN_EXPIRED code
     * sends ACTION_TOKEN_INVALID to local receivers, and any other code shows the error message as
     * a short toast.
     */
    @MainThread
    private static void processGeneralError(Call call, @NonNull SPError error, final Object requestTag) {
        if ("10006".equalsIgnoreCase(error.getCode()) || SPNewResponseCode.LOGIN_EXPIRED.getCode().equals(error.getCode())) {
            // sendBroadcastSync runs the receivers before it returns, so they have finished before
            // the caller goes on to onAfter.
            LocalBroadcastManager.getInstance(SPContextProvider.getInstance().getApplication()).sendBroadcastSync(new Intent("ACTION_TOKEN_INVALID"));
        } else {
            Toast.makeText(SPContextProvider.getInstance().getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the failure, then on the main thread asks the callback. If onFail returns false, the
     * error counts as unhandled and goes to processGeneralError. If it returns true, only
     * non-production builds still toast the message. onAfter follows in both cases. Nothing
     * reaches the callback if the call was cancelled by then. With a null callback, general
     * handling runs without a cancellation check.
     */
    private void sendFailResultCallback(@NonNull final Call call, @NonNull final SPError error, final SPINetCallback callback, final Object requestTag) {
        SPLog.w("NET", String.format(Locale.getDefault(), "Request failed, url:%s, code:%s, message: %s", call.request().url(), error.getCode(), error.getMessage()));
        if (callback != null) {
            // Runs inline when already on the main thread and otherwise posts to the main handler,
            // because toasts and callback UI work must run there.
            if (SPAsyncUtil.isMainThread()) {
                if (!call.isCanceled()) {
                    if (!callback.onFail(error, requestTag)) {
                        processGeneralError(call, error, requestTag);
                    } else if (!SPWalletConfig.isProduction()) {
                        Toast.makeText(SPContextProvider.getInstance().getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    callback.onAfter(requestTag);
                }
            } else {
                SPAsyncUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked again inside the runnable, because cancelTag may
                        // cancel the call between posting and running.
                        if (!call.isCanceled()) {
                            if (!callback.onFail(error, requestTag)) {
                                processGeneralError(call, error, requestTag);
                            } else if (!SPWalletConfig.isProduction()) {
                                Toast.makeText(SPContextProvider.getInstance().getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            callback.onAfter(requestTag);
                        }
                    }
                });
            }
        } else {
            if (SPAsyncUtil.isMainThread()) {
                processGeneralError(call, error, requestTag);
            } else {
                SPAsyncUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        processGeneralError(call, error, requestTag);
                    }
                });
            }
        }

        // The request tag is expected to be the options Map built for the request. The name id
        // read from it keys the monitor report.
        final String reqNameIdentity = (String) ((Map<String, Object>) call.request().tag()).get("KEY_REQUEST_NAME_ID");

        // The monitor report is made even for cancelled calls and null callbacks, and always on
        // the main thread.
        if (SPAsyncUtil.isMainThread()) {
            SPNetMonitorCenter.getInstance().reportFail(error, reqNameIdentity);
        } else {
            SPAsyncUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SPNetMonitorCenter.getInstance().reportFail(error, reqNameIdentity);
                }
            });
        }
    }

    /**
     * Follows the same main-thread dispatch and cancellation check as the failure path, calling
     * onSuccess and then onAfter. The success report to the monitor is made only when a callback
     * is given, and execute never passes null.
     */
    private void sendSuccessResultCallback(final Call call, @NonNull final Object object, final SPINetCallback callback, final Object requestTag) {
        if (callback != null) {
            if (SPAsyncUtil.isMainThread()) {
                if (!call.isCanceled()) {
                    callback.onSuccess(object, requestTag);
                    callback.onAfter(requestTag);
                }
            } else {
                SPAsyncUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            callback.onSuccess(object, requestTag);
                            callback.onAfter(requestTag);
                        }
                    }
                });
            }

            // Name id comes from the same options Map that execute reads its tag and cache keys
            // from.
            final String reqNameIdentity = (String) ((Map<String, Object>) call.request().tag()).get("KEY_REQUEST_NAME_ID");

            if (SPAsyncUtil.isMainThread()) {
                SPNetMonitorCenter.getInstance().reportSuccess(object, reqNameIdentity);
            } else {
                SPAsyncUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SPNetMonitorCenter.getInstance().reportSuccess(object, reqNameIdentity);
                    }
                });
            }
        }
    }

    /**
     * Cancels every queued and running call whose options Map holds a KEY_REQUEST_TAG equal to
     * tag. Cancelled calls then deliver nothing, because both OkHttp callbacks and the main-thread
     * runnables check isCanceled.
     */
    public void cancelTag(Object tag) {
        if (tag == null || mOkHttpClient == null || mOkHttpClient.dispatcher() == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            Map<String, Object> userInfo = (Map<String, Object>) call.request().tag();
            if (userInfo != null && tag.equals(userInfo.get("KEY_REQUEST_TAG"))) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            Map<String, Object> userInfo = (Map<String, Object>) call.request().tag();
            if (userInfo != null && tag.equals(userInfo.get("KEY_REQUEST_TAG"))) {
                call.cancel();
            }
        }
    }

    /**
     * A null callback is replaced by SPNetHelper's default so that later steps always have one. E
     * must also parse raw bodies, because onResponse casts the callback to SPIRespCallback.
     */
    public <E extends SPINetCallback<?> & SPIRespCallback<?>> void execute(SPOkHttpNetCallImpl call, final E spiNetCallback) {
        final SPINetCallback finalCallback = spiNetCallback == null ? SPNetHelper.getDefaultDummyNetCallback() : spiNetCallback;
        final Object requestTag = call.getOkHttpRequest().getUserInfo().get("KEY_REQUEST_TAG");
        Boolean shouldCache = (Boolean) call.getOkHttpRequest().getUserInfo().get("KEY_REQUEST_SHOULD_CACHE");
        // A missing KEY_REQUEST_SHOULD_CACHE entry means no caching.
        final boolean finalShouldCache = shouldCache == null ? false : shouldCache;
        final String cacheIdentity = (String) call.getOkHttpRequest().getUserInfo().get("KEY_REQUEST_CACHE_IDENTITY");
        call.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A cancelled call reaches onFailure with an IOException, and skipping it here
                // keeps cancellation from surfacing as an error.
                if (!call.isCanceled()) {
                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put("EXTRA_NET_RESULT_RAW_ERROR_MSG", e.getLocalizedMessage());
                    // Transport failures become code 90001. The raw message is always kept under
                    // EXTRA_NET_RESULT_RAW_ERROR_MSG, but only dev builds show it. Other builds
                    // show a fixed message.
                    sendFailResultCallback(call, new SPError("90001", SPWalletConfig.isDev() ? e.getLocalizedMessage() : "网络不好，请稍后重试", userInfo), finalCallback, requestTag);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    SPLog.v("NET", "onSuccess: " + call.request());
                    // Returns before reading the body. The finally block still closes it.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // string() reads the whole body, and a body can be read only once, so
                        // bodyString is reused for logging, parsing and caching.
                        final String bodyString = response.body().string();
                        SPLog.v("NET", String.format("Response(%s): %s", call.request().url().url().toString(), bodyString));
                        // The parsed object decides the outcome. An SPINetResponse succeeds or
                        // fails by its own isSuccessful, any other non-null object counts as
                        // success, and null becomes code 90003.
                        Object respObj = ((SPIRespCallback<?>) finalCallback).parseRawResponse(bodyString);
                        if (respObj instanceof SPINetResponse) {
                            SPINetResponse netResponse = (SPINetResponse) respObj;
                            if (netResponse.isSuccessful()) {
                                sendSuccessResultCallback(call, respObj, finalCallback, requestTag);
                            } else {
                                Map<String, Object> userInfo = new HashMap<>();
                                userInfo.put("NET_RESULT_OBJECT", netResponse);
                                // Business failure: the server's own code and message are used,
                                // and the parsed response sits under NET_RESULT_OBJECT for the
                                // callback to inspect.
                                sendFailResultCallback(call, new SPError(netResponse.getErrorCode(), netResponse.getErrorMessage(), userInfo), finalCallback, requestTag);
                                return;
                            }
                        } else if (respObj != null) {
                            sendSuccessResultCallback(call, respObj, finalCallback, requestTag);
                            return;
                        } else {
                            sendFailResultCallback(call, new SPError("90003", "Failed url:" + call.request().url()), finalCallback, requestTag);
                            return;
                        }
                        // Reached only after a successful SPINetResponse, because every other
                        // branch returns early. Only those bodies are cached. Saving runs on the
                        // thread pool, and a failure there is only logged.
                        if (finalShouldCache) {
                            SPThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Stores the same body text that was parsed, under the
                                        // request's cache identity.
                                        boolean result = SPCacheHelper.saveCacheResponse(cacheIdentity, bodyString.getBytes());
                                        SPLog.d("NET", String.format("Save cache result(%s):%b", cacheIdentity, result));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SPLog.e("NET", "Save cache failed(" + cacheIdentity + ")" + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-2xx status: the code is the status number as text, e.g. 404 becomes
                        // "404", with the HTTP reason phrase as the message.
                        sendFailResultCallback(call, new SPError(String.valueOf(response.code()), response.message()), finalCallback, requestTag);
                    }
                } catch (Exception e) {
                    // Code 90004 covers any exception thrown here, including from parsing or from
                    // building the callbacks. As for 90001, only dev builds show the details.
                    sendFailResultCallback(call, new SPError("90004", SPWalletConfig.isDev() ? String.format("%s, %s", e.getLocalizedMessage(), Arrays.toString(e.getStackTrace())) : "网络不好，请稍后重试"), finalCallback, requestTag);
                } finally {
                    // Runs on every path, including the cancelled early return, so the response
                    // body is always closed and its connection released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Builds the client on first use. The second null check inside the class lock stops two
     * threads that both saw null from each building a client.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (SPOkHttpUtils.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = buildOkHttpClient();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * The next getOkHttpClient call builds a new client from the current config. Calls already
     * made on the old client carry on, but cancelTag no longer sees them.
     */
    public void resetOkHttpClient() {
        mOkHttpClient = null;
    }

}
