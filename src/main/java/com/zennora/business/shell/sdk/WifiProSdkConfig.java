/*
 * Thin read layer over AdConfigStatic. Some getters replace unset or out-of-range values with
 * fixed defaults, and two of them turn lookups into yes/no answers.
 */
package com.zennora.business.shell.sdk;

import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.sdk.IAdConfig;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.List;

public class WifiProSdkConfig {
    public static long getSceneTimeout(String scene_id) {
        long ret = AdConfigStatic.getSceneTimeout(scene_id);
        // A stored 2500 stays 2500, while 0 or -1 becomes 4000.
        if (ret <= 0) {
            ret = 4000;
        }
        return ret;
    }

    public static int getNetCheckTimeout() {
        return AdConfigStatic.getNetCheckTimeout();
    }

    public static List<Integer> getNetCheckType() {
        return AdConfigStatic.getNetCheckType();
    }

    public static int getPreloadNetType() {
        return AdConfigStatic.getPreloadNetType();
    }

    public static int getSpeedUpDayFrequency() {
        int ret = AdConfigStatic.getSpeedUpDayFrequency();
        // Only exactly 0 is replaced by 1; a negative value passes through unchanged.
        if (ret == 0) {
            ret = 1;
        }
        return ret;
    }

    public static int getPeekAdCount(String scene_id) {
        int ret = AdConfigStatic.getAdCount(scene_id);
        // A stored 0 or negative count becomes 3, while a stored 5 stays 5.
        if (ret <= 0) {
            ret = 3;
        }
        return ret;
    }

    public static int getSplashBlockRatio() {
        return AdConfigStatic.getSplashBlockRatio();
    }

    public static boolean isIconByServer(final String pkg_name) {
        // A null or empty package name returns false before the list is consulted, and a null list
        // also gives false.
        if (TextUtils.isEmpty(pkg_name)) {
            return false;
        }
        List<String> iconByServerPackageNames = AdConfigStatic.getIconByServerPackageNames();
        if (iconByServerPackageNames == null || !iconByServerPackageNames.contains(pkg_name)) {
            return false;
        }
        return true;
    }

    public static boolean isSupportChangeExpress(final int source, final int format) {
        return AdConfigStatic.isSupportExpressChange(source, format);
    }

    public static boolean isSupportNewStyleChange() {
        // Defaults to 0 when there is no ad config or it has no privacy config, and that 0 is
        // still passed on to AdConfigStatic.
        int netWorkType = 0;
        IAdConfig config = TCoreApp.getAdConfig();
        if (config != null && config.getPrivacyConfig() != null) {
            netWorkType = config.getPrivacyConfig().getNetworkType();
        }
        return AdConfigStatic.isSupportNewStyleChange(netWorkType);
    }
}
