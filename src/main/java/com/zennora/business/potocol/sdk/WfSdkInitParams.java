package com.zennora.business.potocol.sdk;

import java.util.Objects;

/**
 * ISdkInitParams built with a Builder. Two params are equal when their sdk type is, so a config's
 * set holds one entry per network.
 */
public class WfSdkInitParams implements ISdkInitParams {
    private final String sdkType;
    private final String appId;
    private final String mediaId;
    private final String token;

    public WfSdkInitParams(Builder builder) {
        this.sdkType = builder.sdkType;
        this.appId = builder.appId;
        this.mediaId = builder.mediaId;
        this.token = builder.token;
    }

    @Override
    public String getSdkType() {
        return sdkType;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WfSdkInitParams)) {
            return false;
        }
        return Objects.equals(sdkType, ((WfSdkInitParams) o).sdkType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sdkType);
    }

    public static class Builder {
        private String sdkType;
        private String appId;
        private String mediaId;
        private String token;

        public Builder setSdkType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public WfSdkInitParams build() {
            return new WfSdkInitParams(this);
        }
    }
}
