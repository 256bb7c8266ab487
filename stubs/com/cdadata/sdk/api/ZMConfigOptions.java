// Stand-in for the CDA data-tracking SDK (com.cdadata.sdk), which no registry serves: its init
// options, built the way CDADataMonitor builds them.
package com.cdadata.sdk.api;

import android.content.Context;

public class ZMConfigOptions {
    public final String configUrl;
    public final String reportUrl;
    public final String appId;
    public final String channelId;
    public final long flushTime;
    public final boolean debug;

    private ZMConfigOptions(Builder b) {
        configUrl = b.configUrl;
        reportUrl = b.reportUrl;
        appId = b.appId;
        channelId = b.channelId;
        flushTime = b.flushTime;
        debug = b.debug;
    }

    public static class Builder {
        private String configUrl;
        private String reportUrl;
        private String appId;
        private String channelId;
        private long flushTime;
        private boolean debug;

        public Builder(Context context) {
        }

        public Builder setConfigUrl(String url) {
            this.configUrl = url;
            return this;
        }

        public Builder setReportUrl(String url) {
            this.reportUrl = url;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setFlushTime(long flushTime) {
            this.flushTime = flushTime;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ZMConfigOptions build() {
            return new ZMConfigOptions(this);
        }
    }
}
