package com.velvilor.wallet.bizbase.net.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET request; the params are appended to the url's query.
 */
public class SPGetRequest extends SPOkHttpRequest {
    private final Map<String, String> mParams;

    protected SPGetRequest(SPGetRequestBuilder builder) {
        super(builder);
        mParams = builder.params;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(mUrl).newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    public static class SPGetRequestBuilder extends SPOkHttpRequestBuilder {
        private Map<String, String> params;

        public SPGetRequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @Override
        protected SPOkHttpRequest buildRequest() {
            return new SPGetRequest(this);
        }
    }
}
