package com.zennora.business.potocol.sdk.base.utils;

/**
 * App-related switches of the ad config: install and active reports and their intervals (ms).
 */
public class AppConfig {
    public long activeInterval;
    public long reasonInterval;
    public boolean appInstallSwitch;
    public boolean activeSwitch;
    public boolean reasonSwitch;
}
