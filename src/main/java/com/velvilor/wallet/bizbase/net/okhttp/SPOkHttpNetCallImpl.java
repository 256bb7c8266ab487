/*
 * Runs a SPOkHttpRequest as an OkHttp Call, either blocking or through SPOkHttpUtils with a
 * callback. Each send rebuilds the Request and the Call from the wrapped request, so timeouts set
 * through the fluent setters must come before sending. cancel acts only on the most recently built
 * call. Async sends always start on the main thread.
 */
package com.velvilor.wallet.bizbase.net.okhttp;

import android.text.TextUtils;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPINetCall;
import com.velvilor.core.net.SPINetCallback;
import com.velvilor.core.net.common.SPIRespCallback;
import com.velvilor.core.util.SPAsyncUtil;
import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.net.okhttp.request.SPOkHttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SPOkHttpNetCallImpl implements SPINetCall {
    private SPOkHttpRequest mOkHttpRequest;

    private Request request;
    private Call call;
    /**
     * In buildCall a value of zero or less means the default timeout.
     */
    private long readTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private long writeTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private long connTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private OkHttpClient clone;


    public SPOkHttpNetCallImpl(SPOkHttpRequest request) {
        this.mOkHttpRequest = request;
    }

    /**
     * When all three timeouts are zero or less, the shared client is used as is. Otherwise a
     * client is derived through newBuilder, with each non-positive value replaced by the default.
     * For example, read 5000 with write and connect at 0 gives read 5000 and default write and
     * connect.
     */
    private Call buildCall() {
        request=mOkHttpRequest.generateRequest();
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connTimeOut <= 0) {
            call = SPOkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            return call;
        }
        readTimeOut = readTimeOut <= 0 ? SPOkHttpUtils.DEFAULT_MILLISECONDS : readTimeOut;
        writeTimeOut = writeTimeOut <= 0 ? SPOkHttpUtils.DEFAULT_MILLISECONDS : writeTimeOut;
        connTimeOut = connTimeOut <= 0 ? SPOkHttpUtils.DEFAULT_MILLISECONDS : connTimeOut;
        clone = SPOkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .build();
        call = clone.newCall(request);
        return call;
    }


    @Override
    public void cancel() {
        // Calling cancel before any send does nothing, because no call exists yet.
        if (call != null) {
            call.cancel();
        }
    }


    public SPOkHttpNetCallImpl connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Call getCall() {
        return call;
    }

    public SPOkHttpRequest getOkHttpRequest() {
        return mOkHttpRequest;
    }

    public Request getRequest() {
        return request;
    }

    public SPOkHttpNetCallImpl readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    @Override
    public <T, E extends SPINetCallback<T> & SPIRespCallback<T>> void sendAsync(final E callback) {
        call=this.buildCall();
        // The callback's onBefore and the hand-off to execute both run on the main thread:
        // directly when already on it, otherwise posted to the main handler. The tag passed to
        // onBefore is the request's user info entry "KEY_REQUEST_TAG".
        if (SPAsyncUtil.isMainThread()) {
            if (callback != null) {
                callback.onBefore(mOkHttpRequest.getUserInfo().get("KEY_REQUEST_TAG"));
            }
            SPOkHttpUtils.getInstance().execute(SPOkHttpNetCallImpl.this, callback);
        } else {
            SPAsyncUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBefore(mOkHttpRequest.getUserInfo().get("KEY_REQUEST_TAG"));
                    }
                    SPOkHttpUtils.getInstance().execute(SPOkHttpNetCallImpl.this, callback);
                }
            });
        }
    }

    @Override
    public Object sendSync(Class c) throws IOException {
        call=this.buildCall();
        // Blocks the calling thread; network failures propagate as the IOException thrown by
        // execute.
        Response response = call.execute();
        Object obj = null;

        try {
            // A non-2xx status or an empty body returns null rather than throwing; a parse failure
            // is rethrown wrapped in an IOException.
            if (response != null && response.isSuccessful()) {
                String body = response.body().string();
                SPLog.v("NET", String.format("Response(%s): %s", call.request().url().url().toString(), body));
                if (!TextUtils.isEmpty(body)) {
                    obj = SPJsonUtil.fromJson(body, c);
                }
            }
        }catch (Exception e){
            throw new IOException(e);
        } finally {
            // The body is closed on every path, including after a parse failure.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return obj;
    }

    public SPOkHttpNetCallImpl writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }


}
