/*
 * Extends the shared ad platform settings with a pop-up text's on/off switch, vertical position,
 * text and activity name. The constructors fill progressively more inherited fields. Only the
 * longest one also sets the pop fields and the inherited twist and close-size fields. With the
 * shorter ones, popTextPos stays 35, popTextSwitch stays 1 and the two pop strings stay null.
 * toString prints the pop fields and most inherited values, but leaves out the twist, close-size,
 * splash-skip and activity-name fields.
 */
package com.zennora.business.potocol.sdk.base.utils;

import org.json.JSONArray;

public class InterstitialPlatformConfig extends PlatformConfig {
    /**
     * Sets only the timeout and the per-network cache times. Every other inherited field keeps its
     * Java default (0, false or null), while popTextPos and popTextSwitch take their initializers
     * below.
     */
    public InterstitialPlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime) {
        super(timeOut, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime);
    }

    /**
     * Field initializers run after the super call and before the constructor body, so the longest
     * constructor's assignment replaces this 35.
     */
    public int popTextPos = 35; //文字距屏幕高度percent
    /**
     * Defaults to 1 for every constructor except the longest, which overwrites it with its
     * argument.
     */
    public int popTextSwitch = 1;
    public String popText;
    public String popActivityName;

    public String getPopActivityName() {
        return popActivityName;
    }

    public String getPopText() {
        return popText;
    }

    public int getPopTextPos() {
        return popTextPos;
    }


    public int getPopTextSwitch() {
        return popTextSwitch;
    }
    @Override
    public String toString() {
        // Lists inherited fields by hand rather than calling super.toString, so fields later added
        // to PlatformConfig won't appear here unless added to this list too.
        return "InterstitialPlatformConfig{" +
                "popTextPos=" + popTextPos +
                ", popTextSwitch=" + popTextSwitch +
                ", popText='" + popText + '\'' +
                ", popActivityName='" + popActivityName + '\'' +
                ", timeOut=" + timeOut +
                ", csjCacheTime=" + csjCacheTime +
                ", ksCacheTime=" + ksCacheTime +
                ", bdCacheTime=" + bdCacheTime +
                ", gdtCacheTime=" + gdtCacheTime +
                ", adxCacheTime=" + adxCacheTime +
                ", shakePrecision=" + shakePrecision +
                ", slipPrecision=" + slipPrecision +
                ", clickSwitch=" + clickSwitch +
                ", isShakeAble=" + isShakeAble +
                ", heguiSwitch=" + heguiSwitch +
                ", shakeFreq=" + shakeFreq +
                ", sensitiveSwitch=" + sensitiveSwitch +
                ", operateKeepTime=" + operateKeepTime +
                ", shakeTurnAngle=" + shakeTurnAngle +
                ", splashPercent=" + splashPercent +
                '}';
    }
    /**
     * Passes everything to the parent's sixteen-argument constructor, so splashSkipType and
     * splashSkipWord stay 0 and null and the pop fields keep their defaults.
     */
    public InterstitialPlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime, int shakePrecision, int slipPrecision, int clickSwitch, boolean isShakeAble, int heguiSwitch, int shakeFreq, int sensitiveSwitch, int operateKeepTime, int shakeTurnAngle, JSONArray splashPercent) {
        super(timeOut, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime, shakePrecision, slipPrecision, clickSwitch, isShakeAble, heguiSwitch, shakeFreq, sensitiveSwitch, operateKeepTime, shakeTurnAngle, splashPercent);
    }

    /**
     * Hands the first sixteen values to the parent and then assigns the rest itself. No parent
     * constructor takes the twist or close-size values, and splash skip settings cannot be given
     * through this path.
     */
    public InterstitialPlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime,
                                      int shakePrecision, int slipPrecision, int clickSwitch, boolean isShakeAble, int heguiSwitch, int shakeFreq,
                                      int sensitiveSwitch, int operateKeepTime, int shakeTurnAngle, JSONArray splashPercent,
                                      int popTextSwitch, int popTextPos, String popText, String popActivityName,
                                      int twistSwitchFreq, int twistSwitchAngle, int twistSwitchHegui, String closeSizePercent,
                                      int closeSizeTime, int closeSizeSwitch) {
        super(timeOut, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime,
                shakePrecision, slipPrecision, clickSwitch, isShakeAble, heguiSwitch, shakeFreq,
                sensitiveSwitch, operateKeepTime, shakeTurnAngle, splashPercent);
        // These assignments run after the parent constructor, so they win over both the field
        // initializers and anything the parent set.
        this.popTextSwitch = popTextSwitch;
        this.popTextPos = popTextPos;
        this.popText = popText;
        this.popActivityName = popActivityName;
        // The twist and close-size fields are declared in PlatformConfig; this is the only shown
        // code that assigns them.
        this.twistSwitchFreq = twistSwitchFreq;
        this.twistSwitchAngle = twistSwitchAngle;
        this.twistSwitchHegui = twistSwitchHegui;
        this.closeSizePercent = closeSizePercent;
        this.closeSizeTime = closeSizeTime;
        this.closeSizeSwitch = closeSizeSwitch;

    }
}
