package com.zennora.business.potocol.sdk.base.utils;

/**
 * The ad probe (debug trace) switches: on/off, whether and how often traces are uploaded.
 */
public class AdProbeConfig {
    public boolean isEnable;
    public boolean shouldUpload;
    public boolean isForceUpload;
    public int uploadIntervalHour;
}
