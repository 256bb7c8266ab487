package com.zennora.business.potocol.sdk;

/**
 * IAdSceneParams built with a Builder.
 */
public class WfAdSceneParams implements IAdSceneParams {
    private final String adSceneId;
    private final String defaultStrategy;

    public WfAdSceneParams(Builder builder) {
        this.adSceneId = builder.adSceneId;
        this.defaultStrategy = builder.defaultStrategy;
    }

    @Override
    public String getSceneId() {
        return adSceneId;
    }

    @Override
    public String getDefaultStrategy() {
        return defaultStrategy;
    }

    public static class Builder {
        private String adSceneId;
        private String defaultStrategy;

        public Builder setAdSceneId(String adSceneId) {
            this.adSceneId = adSceneId;
            return this;
        }

        public Builder setDefaultStrategy(String defaultStrategy) {
            this.defaultStrategy = defaultStrategy;
            return this;
        }

        public WfAdSceneParams build() {
            return new WfAdSceneParams(this);
        }
    }
}
