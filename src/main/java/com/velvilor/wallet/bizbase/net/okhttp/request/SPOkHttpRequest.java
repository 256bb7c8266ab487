package com.velvilor.wallet.bizbase.net.okhttp.request;

import com.velvilor.core.net.SPINetCall;
import com.velvilor.wallet.bizbase.net.okhttp.SPOkHttpNetCallImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A wallet request turned into an okhttp Request. The request's user info (tag, cache flag and
 * identity, encryption flags, name) travels with it: the net call reads it, and the okhttp Request
 * carries it as its tag for the interceptors.
 */
public abstract class SPOkHttpRequest {
    public static final String KEY_REQUEST_TAG = "KEY_REQUEST_TAG";
    public static final String KEY_REQUEST_SHOULD_CACHE = "KEY_REQUEST_SHOULD_CACHE";
    public static final String KEY_REQUEST_CACHE_IDENTITY = "KEY_REQUEST_CACHE_IDENTITY";
    public static final String KEY_REQUEST_NEED_ENCRYPT = "KEY_REQUEST_NEED_ENCRYPT";
    public static final String KEY_RESPONSE_NEED_DECRYPT = "KEY_RESPONSE_NEED_DECRYPT";
    public static final String KEY_REQUEST_NAME_IDENTITY = "KEY_REQUEST_NAME_IDENTITY";
    public static final String KEY_REQUEST_IS_RAW_HTTP = "KEY_REQUEST_IS_RAW_HTTP";

    protected final String mUrl;
    protected final Map<String, String> mHeaders;
    protected final Map<String, Object> mUserInfo;

    protected SPOkHttpRequest(SPOkHttpRequestBuilder builder) {
        mUrl = builder.url;
        mHeaders = builder.headers;
        mUserInfo = new HashMap<>(builder.userInfo);
    }

    public Map<String, Object> getUserInfo() {
        return mUserInfo;
    }

    public String getUrl() {
        return mUrl;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    /**
     * A fresh okhttp Request on every call, so a net call can be sent again.
     */
    public Request generateRequest() {
        Request.Builder builder = new Request.Builder();
        Headers.Builder headerBuilder = new Headers.Builder();
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        builder.headers(headerBuilder.build()).tag(mUserInfo);
        return buildRequest(builder, buildRequestBody());
    }

    public abstract static class SPOkHttpRequestBuilder {
        protected String url;
        protected Map<String, String> headers;
        protected final Map<String, Object> userInfo = new HashMap<>();

        public SPOkHttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public SPOkHttpRequestBuilder tag(Object tag) {
            userInfo.put(KEY_REQUEST_TAG, tag);
            return this;
        }

        public SPOkHttpRequestBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public SPOkHttpRequestBuilder isReqNeedEncrypt(boolean needEncrypt) {
            userInfo.put(KEY_REQUEST_NEED_ENCRYPT, needEncrypt);
            return this;
        }

        public SPOkHttpRequestBuilder isRespNeedDecrypt(boolean needDecrypt) {
            userInfo.put(KEY_RESPONSE_NEED_DECRYPT, needDecrypt);
            return this;
        }

        public SPOkHttpRequestBuilder reqNameIdentity(String name) {
            userInfo.put(KEY_REQUEST_NAME_IDENTITY, name);
            return this;
        }

        public SPOkHttpRequestBuilder shouldCache(boolean shouldCache) {
            userInfo.put(KEY_REQUEST_SHOULD_CACHE, shouldCache);
            return this;
        }

        public SPOkHttpRequestBuilder cacheIdentity(String cacheIdentity) {
            userInfo.put(KEY_REQUEST_CACHE_IDENTITY, cacheIdentity);
            return this;
        }

        protected abstract SPOkHttpRequest buildRequest();

        public SPINetCall build() {
            return new SPOkHttpNetCallImpl(buildRequest());
        }
    }
}
