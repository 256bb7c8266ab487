/*
 * Holds ad settings shared across formats: a timeout, a cache time per network, gesture and
 * interaction tuning values, splash options, close-size options and an activity name. All fields
 * are public and mutable, so callers can change them after construction. The constructors chain.
 * The six-argument one sets the timing, the sixteen-argument one calls it and adds interaction
 * values and splashPercent, and the eighteen-argument one adds the splash skip settings. No
 * constructor here sets the twist, close-size or activity-name fields.
 */
package com.zennora.business.potocol.sdk.base.utils;

import org.json.JSONArray;

public class PlatformConfig {

    /**
     * One cache time per ad network, named by the same prefixes as the manager classes checked in
     * SdkUtil; units are not fixed by this class.
     */
    public int timeOut;
    public int csjCacheTime;
    public int ksCacheTime;
    public int bdCacheTime;
    public int gdtCacheTime;
    public int adxCacheTime;

    public int shakePrecision;
    public int slipPrecision;
    public int clickSwitch;
    public boolean isShakeAble;//方向操作
    public int heguiSwitch;
    public int shakeFreq;
    public int sensitiveSwitch;
    public int operateKeepTime;
    public int shakeTurnAngle;

    /**
     * No constructor in this class assigns these three, so they stay 0 unless a subclass or caller
     * sets them.
     */
    public int twistSwitchFreq;
    public int twistSwitchAngle;
    public int twistSwitchHegui;


    /**
     * Only the eighteen-argument constructor sets this; the other constructors leave it 0, which
     * is neither listed mode.
     */
    public int splashSkipType; //跳过 1:标准模式 2:文本模式
    public String splashSkipWord; //跳过文字
    /**
     * Stored as the caller's JSONArray reference without parsing or validation, so it can be null.
     */
    public JSONArray splashPercent;//开屏强制点击位置

    /**
     * Like the twist fields, these three are set only from outside this class; closeSizePercent
     * stays null otherwise.
     */
    public String closeSizePercent; //resizeio 跳过绝对位
    public int closeSizeTime; //resizeio 跳过触发时间  Sec
    public int closeSizeSwitch;//resizeio 跳过按钮开关

    /**
     * Written by setHookActivityName and read by getRewardActivityName; the two accessor names
     * differ though they share this one field.
     */
    public String rewardActivityName;

    public String getRewardActivityName() {
        return rewardActivityName;
    }
    public void setHookActivityName(String rewardActivityName){
        this.rewardActivityName=rewardActivityName;
    }

    public PlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime) {
        this.timeOut = timeOut;
        this.csjCacheTime = csjCacheTime;
        this.ksCacheTime = ksCacheTime;
        this.bdCacheTime = bdCacheTime;
        this.gdtCacheTime = gdtCacheTime;
        this.adxCacheTime = adxCacheTime;
    }

    /**
     * Prints operateKeepTime under the label operateIntervalTime, so search logs for that label.
     * splashSkipType, splashSkipWord and rewardActivityName are not printed.
     */
    @Override
    public String toString() {
        return "PlatformConfig{" +
                "timeOut=" + timeOut +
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
                ", operateIntervalTime=" + operateKeepTime +
                ", shakeTurnAngle=" + shakeTurnAngle +
                ", splashPercent=" + splashPercent +
                ", twistSwitchFreq=" + twistSwitchFreq +
                ", twistSwitchAngle=" + twistSwitchAngle +
                ", twistSwitchHegui=" + twistSwitchHegui +
                ", closeSizePercent='" + closeSizePercent + '\'' +
                ", closeSizeTime=" + closeSizeTime +
                ", closeSizeSwitch=" + closeSizeSwitch +
                '}';
    }

    public PlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime,
                          int shakePrecision, int slipPrecision, int clickSwitch, boolean isShakeAble,
                          int heguiSwitch, int shakeFreq, int sensitiveSwitch, int operateKeepTime, int shakeTurnAngle, JSONArray splashPercent) {
        // Delegating first sets the six timing fields before the interaction fields are assigned.
        this(timeOut, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime);
        this.shakePrecision = shakePrecision;
        this.slipPrecision = slipPrecision;
        this.clickSwitch = clickSwitch;
        this.isShakeAble = isShakeAble;
        this.heguiSwitch = heguiSwitch;
        this.shakeFreq = shakeFreq;
        this.sensitiveSwitch = sensitiveSwitch;
        this.operateKeepTime = operateKeepTime;
        this.shakeTurnAngle = shakeTurnAngle;
        this.splashPercent = splashPercent;
    }

    public PlatformConfig(int timeOut, int csjCacheTime, int ksCacheTime, int bdCacheTime, int gdtCacheTime, int adxCacheTime,
                          int shakePrecision, int slipPrecision, int clickSwitch, boolean isShakeAble,
                          int heguiSwitch, int shakeFreq, int sensitiveSwitch, int operateKeepTime,
                          int shakeTurnAngle, JSONArray splashPercent, int splashSkipType, String splashSkipWord) {
        // Reuses the sixteen-argument chain, so all three constructors end up setting the timing
        // fields in one place.
        this(timeOut, csjCacheTime, ksCacheTime, bdCacheTime, gdtCacheTime, adxCacheTime, shakePrecision, slipPrecision,
                clickSwitch, isShakeAble, heguiSwitch, shakeFreq, sensitiveSwitch, operateKeepTime, shakeTurnAngle, splashPercent);
        this.splashSkipType = splashSkipType;
        this.splashSkipWord = splashSkipWord;
    }
}
