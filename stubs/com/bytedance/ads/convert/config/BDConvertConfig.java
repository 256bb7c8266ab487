// Stand-in for BDConvertConfig of the ByteDance conversion-tracking SDK (com.bytedance.ads.convert), which
// no package registry serves. Only the members this app calls: a plain holder of the settings.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

public class BDConvertConfig {
    private boolean autoSendLaunchEvent;
    private boolean enableLog;
    private boolean playSessionEnable;
    private boolean enableOAID;
    private CustomOaidCallback customOaidCallback;
    private CustomAndroidIDCallback customAndroidIDCallback;

    public boolean isAutoSendLaunchEvent() { return autoSendLaunchEvent; }
    public void setAutoSendLaunchEvent(boolean v) { autoSendLaunchEvent = v; }
    public boolean isEnableLog() { return enableLog; }
    public void setEnableLog(boolean v) { enableLog = v; }
    public boolean isPlaySessionEnable() { return playSessionEnable; }
    public void setPlaySessionEnable(boolean v) { playSessionEnable = v; }
    public boolean isEnableOAID() { return enableOAID; }
    public void setEnableOAID(boolean v) { enableOAID = v; }
    public CustomOaidCallback getCustomOaidCallback() { return customOaidCallback; }
    public void setCustomOaidCallback(CustomOaidCallback v) { customOaidCallback = v; }
    public CustomAndroidIDCallback getCustomAndroidIDCallback() { return customAndroidIDCallback; }
    public void setCustomAndroidIDCallback(CustomAndroidIDCallback v) { customAndroidIDCallback = v; }
}
