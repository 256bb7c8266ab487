/*
 * Collects SDK start-up settings through a chained builder and exposes them through the ISdkParams
 * getters. Callers set values with the builder's setters and putExt, then call build(), which
 * wraps that same builder. Every getter reads the builder's field at call time, so changes made to
 * the builder after build() are seen by the adapter. Fields never set return Java defaults: null
 * for the strings, the launcher and ext, false for the two flags and 0 for the int version.
 */
package com.zennora.business.core.sdk;

import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher;
import com.zennora.business.potocol.sdk.ISdkParams;

import java.util.HashMap;

public class SdkParamsAdapter implements ISdkParams {

    /**
     * The builder itself is kept, not a copy of its values, so one builder built twice gives two
     * adapters that share the same state.
     */
    private final SdkParamsBuilder params;

    public SdkParamsAdapter(SdkParamsBuilder builder) {
        this.params = builder;
    }

    /**
     * Each setter stores one value and returns this so calls can be chained; setting the same
     * value twice keeps the last one.
     */
    public static class SdkParamsBuilder {
        private String sdkType;
        private String appId;
        private String mediaId;
        private String token;
        private String channelId;
        private boolean debug;
        private String wxAppId;// 微信的APPID
        private int wxOpensdkVer;// 微信的SDK版本
        private String wxApiVer;// 微信的API版本
        private IMiniProgramLauncher miniProgramLauncher;
        /**
         * Created lazily by putExt, so it stays null until the first entry is added.
         */
        private HashMap<String, Object> ext;
        private boolean fissionMedia;

        public SdkParamsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkParamsBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public SdkParamsBuilder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public SdkParamsBuilder setSdkType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public SdkParamsBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public SdkParamsBuilder setWxApiVer(String wxApiVer) {
            this.wxApiVer = wxApiVer;
            return this;
        }

        public SdkParamsBuilder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public SdkParamsBuilder setDebug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public SdkParamsBuilder setFissionMedia(boolean is) {
            this.fissionMedia = is;
            return this;
        }

        public SdkParamsBuilder setMiniProgramLauncher(IMiniProgramLauncher miniProgramLauncher) {
            this.miniProgramLauncher = miniProgramLauncher;
            return this;
        }

        public SdkParamsBuilder setWxOpensdkVer(int wxOpensdkVer) {
            this.wxOpensdkVer = wxOpensdkVer;
            return this;
        }

        /**
         * A repeated key replaces the earlier value, as HashMap.put does.
         */
        public SdkParamsBuilder putExt(String key, Object value) {
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put(key, value);
            return this;
        }

        public SdkParamsAdapter build() {
            // Passes this builder in rather than copying it, so later setter calls still change
            // what the returned adapter reports.
            return new SdkParamsAdapter(this);
        }
    }

    @Override
    public String getSdkType() {
        return params.sdkType;
    }

    @Override
    public String getAppId() {
        return params.appId;
    }

    @Override
    public IMiniProgramLauncher getMiniProgramLauncher() {
        return params.miniProgramLauncher;
    }

    /**
     * Returns the builder's own map, or null when putExt was never called, so callers must check
     * for null; entries they add change the stored map.
     */
    @Override
    public HashMap<String, Object> getExt() {
        return params.ext;
    }

    @Override
    public String getMediaId() {
        return params.mediaId;
    }

    @Override
    public String getToken() {
        return params.token;
    }

    @Override
    public String getChannelId() {
        return params.channelId;
    }

    @Override
    public boolean isDebug() {
        return params.debug;
    }

    @Override
    public String getWxAppId() {
        return params.wxAppId;
    }

    @Override
    public int getWxOpensdkVer() {
        return params.wxOpensdkVer;
    }

    @Override
    public String getWxApiVer() {
        return params.wxApiVer;
    }

    @Override
    public boolean isFissionMedia() {
        return params.fissionMedia;
    }

}
