/*
 * Holds a switch, an interval and a maximum count, all 0 until set through the public fields or
 * the setters.
 */
package com.zennora.business.potocol.sdk.base.utils;

public class SensitiveConfig {
    public int aSwitch;
    public int interval;
    public int maxCount;

    public int getInterval() {
        return interval;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * The switch is stored in aSwitch; getSwitch and setSwitch are its accessors.
     */
    public int getSwitch() {
        return aSwitch;
    }
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSwitch(int aSwitch) {
        this.aSwitch = aSwitch;
    }
}
