package com.velvilor.wallet.bizbase.net.okhttp.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request whose body is the given text. isRawHTTP marks a body of joined key=value pairs,
 * sent as it is.
 */
public class SPPostStringRequest extends SPOkHttpRequest {
    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private final String mContent;
    private final MediaType mMediaType;

    protected SPPostStringRequest(SPPostStringBuilder builder) {
        super(builder);
        mContent = builder.content;
        mMediaType = builder.mediaType == null ? DEFAULT_MEDIA_TYPE : builder.mediaType;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mMediaType, mContent == null ? "" : mContent);
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.url(mUrl).post(requestBody).build();
    }

    public static class SPPostStringBuilder extends SPOkHttpRequestBuilder {
        private String content;
        private MediaType mediaType;

        public SPPostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SPPostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public SPPostStringBuilder isRawHTTP(boolean isRawHTTP) {
            userInfo.put(KEY_REQUEST_IS_RAW_HTTP, isRawHTTP);
            return this;
        }

        @Override
        protected SPOkHttpRequest buildRequest() {
            return new SPPostStringRequest(this);
        }
    }
}
