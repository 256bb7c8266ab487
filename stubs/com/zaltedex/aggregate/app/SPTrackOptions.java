// Stand-in for the aggregate payment SDK's com.zaltedex.aggregate.app.SPTrackOptions (SDK not
// served by any registry): the tracking options handed to SDPPayManager.pay.
package com.zaltedex.aggregate.app;

public class SPTrackOptions {
    private String channel;
    private boolean isDebug;
    private String imei;
    private String uhid;

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public boolean isDebug() { return isDebug; }
    public void setDebug(boolean debug) { isDebug = debug; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getUhid() { return uhid; }
    public void setUhid(String uhid) { this.uhid = uhid; }
}
