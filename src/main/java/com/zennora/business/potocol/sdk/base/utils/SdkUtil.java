/*
 * Checks whether an ad network's component class can be loaded by name, and remembers each answer
 * in a map keyed by class name. Later checks for the same name return the stored result without
 * loading again. Each per-network method passes one of the constant class names to the shared
 * check.
 */
package com.zennora.business.potocol.sdk.base.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 判断当前sdk包是否存在
 */

public class SdkUtil {
    public static final String CSJ_MANAGER = "com.zennora.business.component.csj.CsjAdManager";
    public static final String KS_MANAGER = "com.zennora.business.component.ks.KsAdManager";
    public static final String BD_MANAGER = "com.zennora.business.component.bd.BdAdManager";
    public static final String GDT_MANAGER = "com.zennora.business.component.gdt.GdtAdManager";
    public static final String ADX_MANAGER = "com.zennora.business.component.adx.AdxAdManager";
    public static final String ADX_P_MANAGER = "com.zennora.business.component.adxp.AdxPAdManager";
    public static final String WF_MANAGER = "com.zennora.business.component.wf.WifiAdManager";
    /**
     * Created on the first check; holds TRUE or FALSE for every class name checked so far.
     */
    public static ConcurrentHashMap<String, Boolean> checkRecord = null;

    public static boolean isSdkValid(String clsName) {

        if (checkRecord == null) {
            checkRecord = new ConcurrentHashMap<>();
        }
        // A stored FALSE is returned too, so a class missing once is not looked up again.
        Boolean valid = checkRecord.get(clsName);
        if (valid != null) {
            return valid;
        }
        // The finally block stores this value whichever way the try ends, so it must start as
        // FALSE.
        valid = Boolean.FALSE;
        try {
            // Class.forName also initializes the class, so the manager's static initializers run
            // during the first check.
            Class.forName(clsName);
            valid = Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            checkRecord.put(clsName, valid);
        }
        return true;
    }

    /**
     * Each wrapper shares the one cache, so checking one network never affects another's entry.
     */
    public static boolean isCsjSdkValid() {
        return isSdkValid(CSJ_MANAGER);
    }

    public static boolean isKsSdkValid() {
        return isSdkValid(KS_MANAGER);
    }

    public static boolean isBdSdkValid() {
        return isSdkValid(BD_MANAGER);
    }

    public static boolean isGdtSdkValid() {
        return isSdkValid(GDT_MANAGER);
    }

    public static boolean isAdxSdkValid() {
        return isSdkValid(ADX_MANAGER);
    }

    public static boolean isAdxPSdkValid() {
        return isSdkValid(ADX_P_MANAGER);
    }

    public static boolean isWfSdkValid() {
        return isSdkValid(WF_MANAGER);
    }

}
