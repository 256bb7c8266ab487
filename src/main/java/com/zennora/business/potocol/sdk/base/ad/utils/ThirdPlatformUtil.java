package com.zennora.business.potocol.sdk.base.ad.utils;

/**
 * Versions of the network SDKs, filled in as each one initialises.
 */
public class ThirdPlatformUtil {
    public static String VERSION_ADX = "";
    public static String VERSION_CSJ = "";
    public static String VERSION_GDT = "";
    public static String VERSION_BD = "";
}
