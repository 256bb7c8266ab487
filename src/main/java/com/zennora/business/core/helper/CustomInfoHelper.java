/*
 * Static pass-throughs to the custom-info object supplied by ShellSdkHub, looked up on each call
 * rather than cached here. When none is registered, each delegating method returns a neutral value
 * instead of throwing: an empty string for the text values, 0 for the registration time and false
 * for the grey flag.
 */
package com.zennora.business.core.helper;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.potocol.api.shell.custom.ICustomInfo;

public class CustomInfoHelper {

    /**
     * Always true, whether or not a custom-info object is registered.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static String getTaichiForAdScene(String adScene) {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return "";
        }
        // The ad scene is passed unchanged, and the result comes straight from the implementation.
        return customInfo.getTaichiForAdScene(adScene);
    }

    public static String getTaichiForConfig() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return "";
        }
        return customInfo.getTaichiForConfig();
    }

    public static boolean isGreyGlobal() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return false;
        }
        return customInfo.isGreyGlobal();
    }

    public static String getDhid() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return "";
        }
        return customInfo.getDhid();
    }

    /**
     * 0 means no registration time is available, either because no object is registered or because
     * the implementation reports 0.
     */
    public static long getNewUserRegTime() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return 0L;
        }
        return customInfo.getNewUserRegTime();
    }

    public static String getPuid() {
        ICustomInfo customInfo = ShellSdkHub.getInstance().getCustomInfo2();
        if(customInfo==null) {
            return "";
        }
        return customInfo.getPuid();
    }
}
