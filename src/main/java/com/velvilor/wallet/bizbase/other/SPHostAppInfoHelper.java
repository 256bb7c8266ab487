package com.velvilor.wallet.bizbase.other;

import com.velvilor.wallet.api.SPWalletParamLX;

/**
 * The host app facts given at wallet init.
 */
public class SPHostAppInfoHelper {
    private static volatile SPWalletParamLX sParam = new SPWalletParamLX();

    /**
     * Colours of a host theme, as "#RRGGBB" text.
     */
    public static class SPAppTheme {
        private final String name;
        private final String themeColor;
        private final String textColor;

        SPAppTheme(String name, String themeColor, String textColor) {
            this.name = name;
            this.themeColor = themeColor;
            this.textColor = textColor;
        }

        public String getName() {
            return name;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getTextColor() {
            return textColor;
        }
    }

    private static final SPAppTheme THEME_GRAY = new SPAppTheme("gray", "#F2F2F2", "#333333");
    private static final SPAppTheme THEME_DEFAULT = new SPAppTheme("default", "#FF8A00", "#FF8A00");

    public static void init(SPWalletParamLX param) {
        sParam = param == null ? new SPWalletParamLX() : param;
    }

    public static String getAppId() {
        return sParam.appId;
    }

    public static String getAppletId() {
        return sParam.appletId;
    }

    public static String getTokenAppId() {
        return sParam.tokenAppId;
    }

    public static String getDeviceId() {
        return sParam.duDeviceId;
    }

    /** The host's theme; unknown or unset names give the default theme. */
    public static SPAppTheme getAppTheme() {
        return "gray".equals(sParam.theme) ? THEME_GRAY : THEME_DEFAULT;
    }
}
