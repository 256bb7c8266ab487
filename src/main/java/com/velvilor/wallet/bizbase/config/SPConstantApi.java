package com.velvilor.wallet.bizbase.config;

/**
 * Base hosts of the wallet backends, per environment; the backend.address setting (a server on
 * this machine, plain http, as the app's NETWORK_CONFIG.LOCAL) takes the place of every one.
 */
public class SPConstantApi {

    private static String byEnv(String production, String pre, String test) {
        String local = System.getProperty("backend.address");
        if (local != null) {
            return "http://" + local;
        }
        if (SPWalletConfig.isProduction()) {
            return production;
        } else if (SPWalletConfig.isPre()) {
            return pre;
        }
        return test;
    }

    public static String getBaseHostOrigin() {
        return byEnv("https://wallet.example", "https://pre-wallet.example", "https://test-wallet.example");
    }

    public static String getNewBaseHost() {
        return byEnv("https://api.wallet.example", "https://pre-api.wallet.example", "https://test-api.wallet.example");
    }

    public static String getBaseHostWifiPayOrigin() {
        return byEnv("https://pay.wallet.example", "https://pre-pay.wallet.example", "https://test-pay.wallet.example");
    }

    public static String getBaseHostLxWalletOrigin() {
        return byEnv("https://lx.wallet.example", "https://pre-lx.wallet.example", "https://test-lx.wallet.example");
    }
}
