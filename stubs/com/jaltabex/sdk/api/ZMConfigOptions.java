// Stand-in for the ZM data (analytics) SDK, which no registry serves: its start options. Only the
// members the app calls; the values are kept and nothing is reported.
package com.jaltabex.sdk.api;

import android.content.Context;

public class ZMConfigOptions {
    public final Context context;
    public final String reportUrl;
    public final String cdaAppId;
    public final String channelId;
    public final long flushTime;
    public final boolean debug;
    public final boolean deviceInfo;

    private ZMConfigOptions(Builder b) {
        context = b.context;
        reportUrl = b.reportUrl;
        cdaAppId = b.cdaAppId;
        channelId = b.channelId;
        flushTime = b.flushTime;
        debug = b.debug;
        deviceInfo = b.deviceInfo;
    }

    public static class Builder {
        private final Context context;
        private String reportUrl;
        private String cdaAppId;
        private String channelId;
        private long flushTime;
        private boolean debug;
        private boolean deviceInfo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setReportUrl(String url) {
            reportUrl = url;
            return this;
        }

        public Builder setCdaAppId(String id) {
            cdaAppId = id;
            return this;
        }

        public Builder setChannelId(String id) {
            channelId = id;
            return this;
        }

        public Builder setFlushTime(long ms) {
            flushTime = ms;
            return this;
        }

        public Builder enableDebug(boolean enable) {
            debug = enable;
            return this;
        }

        public Builder enableDeviceInfo(boolean enable) {
            deviceInfo = enable;
            return this;
        }

        public ZMConfigOptions build() {
            return new ZMConfigOptions(this);
        }
    }
}
