package com.velvilor.wallet.bizbase.config;

/**
 * Fixed names the wallet shares with its pages and with the host.
 */
public class SPConstants {
    /** Intent action of the wallet home; results sent to it are passed on to the web page. */
    public static final String WIFI_HOME_ACTION = "com.openpay.action.HOME";
    /** Web page where a user whose account was restricted can appeal. */
    public static final String SELF_APPEAL = "https://help.wallet.example/self-appeal.html";
}
