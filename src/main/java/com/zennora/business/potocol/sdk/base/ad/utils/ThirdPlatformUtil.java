package com.zennora.business.potocol.sdk.base.ad.utils;

/**
 * Versions of the network SDKs, filled in as each one initialises.
 */
public class ThirdPlatformUtil {
    public static String VERSION_ADX = "";
    public static String VERSION_CSJ = "";
    public static String VERSION_GDT = "";
    public static String VERSION_BD = "";

    /**
     * The recorded SDK version of a network by its sdk type (1 CSJ, 2 Adx, 5 GDT, 7 Baidu).
     */
    public static String getThirdVersionName(int sdkType) {
        switch (sdkType) {
            case 1:
                return VERSION_CSJ;
            case 2:
                return VERSION_ADX;
            case 5:
                return VERSION_GDT;
            case 7:
                return VERSION_BD;
            default:
                return "";
        }
    }
}
