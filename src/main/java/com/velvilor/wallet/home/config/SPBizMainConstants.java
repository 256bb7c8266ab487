package com.velvilor.wallet.home.config;

/**
 * Keys shared by the wallet home.
 */
public class SPBizMainConstants {
    /**
     * SPAdvertCache time key of the last click on the settings red point. Until that natural day
     * is over, the point stays hidden and the red-point config is not fetched again.
     */
    public static final String REDPOINT_CLIKE_TIME = "redpoint_click_time5.0.28";
}
