package com.velvilor.wallet.bizbase.config;

/**
 * Environment of the wallet, set by the wallet's init from the host's wallet param.
 */
public class SPWalletConfig {
    public static final int ENV_PRODUCTION = 0;
    public static final int ENV_DEV = 1;
    public static final int ENV_PRE = 2;

    private static volatile int sEnvironment = ENV_PRODUCTION;
    private static volatile boolean sCloudWallet = false;

    public static void setEnvironment(int environment) {
        sEnvironment = environment;
    }

    public static int getEnvironment() {
        return sEnvironment;
    }

    public static void setCloudWallet(boolean cloudWallet) {
        sCloudWallet = cloudWallet;
    }

    public static boolean isProduction() {
        return sEnvironment == ENV_PRODUCTION;
    }

    public static boolean isPre() {
        return sEnvironment == ENV_PRE;
    }

    public static boolean isDev() {
        return sEnvironment == ENV_DEV;
    }

    /** True when requests go through the independent cloud wallet gateway. */
    public static boolean isCloudWallet() {
        return sCloudWallet;
    }
}
