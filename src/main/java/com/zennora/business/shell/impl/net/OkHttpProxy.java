package com.zennora.business.shell.impl.net;

import com.zennora.business.potocol.api.shell.net.IHttpProxy;
import com.zennora.business.potocol.api.shell.net.ResponseListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP requests through OkHttp. Results come back on OkHttp's worker thread.
 */
public class OkHttpProxy implements IHttpProxy {
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final Map<String, String> headers = new ConcurrentHashMap<>();

    @Override
    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    private void enqueue(Request request, final ResponseListener listener, final boolean asBytes) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        if (listener != null) {
                            listener.onFailed("http " + response.code());
                        }
                        return;
                    }
                    if (listener != null) {
                        if (asBytes) {
                            listener.onSuccess(body.bytes());
                        } else {
                            listener.onSuccess(body.string());
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailed(String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void get(String url, ResponseListener listener) {
        enqueue(request(url).get().build(), listener, false);
    }

    @Override
    public void post(String url, LinkedHashMap<String, String> params, ResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(request(url).post(form.build()).build(), listener, false);
    }

    @Override
    public void postPb(String url, byte[] body, ResponseListener listener) {
        enqueue(request(url).post(RequestBody.create(body != null ? body : new byte[0], PROTOBUF)).build(), listener, true);
    }

    @Override
    public void postPbForJson(String url, byte[] body, ResponseListener listener) {
        enqueue(request(url).post(RequestBody.create(body != null ? body : new byte[0], PROTOBUF)).build(), listener, false);
    }
}
