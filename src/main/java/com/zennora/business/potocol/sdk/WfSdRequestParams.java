package com.zennora.business.potocol.sdk;

import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

/**
 * Plain ISdkRequestParam built with a Builder. The origin ad sense type is read from the request
 * when one is set, else -1.
 */
public class WfSdRequestParams implements ISdkRequestParam {
    private final IRequestParam requestParam;
    private final AdStrategy adStrategy;
    private final String requestId;
    private final int adSceneType;

    public WfSdRequestParams(Builder builder) {
        this.requestParam = builder.requestParam;
        this.adStrategy = builder.adStrategy;
        this.requestId = builder.requestId;
        this.adSceneType = builder.adSceneType;
    }

    @Override
    public IRequestParam getRequestParams() {
        return requestParam;
    }

    @Override
    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getAdSceneType() {
        return adSceneType;
    }

    @Override
    public int getOriginAdSenseType() {
        return requestParam != null ? requestParam.getOriginAdSenseType() : -1;
    }

    public static class Builder {
        private IRequestParam requestParam;
        private AdStrategy adStrategy;
        private String requestId;
        private int adSceneType;

        public Builder setRequestParam(IRequestParam requestParam) {
            this.requestParam = requestParam;
            return this;
        }

        public Builder setAdStrategy(AdStrategy adStrategy) {
            this.adStrategy = adStrategy;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdSceneType(int adSceneType) {
            this.adSceneType = adSceneType;
            return this;
        }

        public WfSdRequestParams build() {
            return new WfSdRequestParams(this);
        }
    }
}
