package com.velvilor.wallet.bizbase.helper;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;

/**
 * Init state of the wallet, set by the wallet's init.
 */
public class SPWalletInitHelper {
    /** True once the wallet's init has run. */
    public static volatile boolean sWalletIsInitialized = false;

    /**
     * Checked before a wallet page or flow starts: the wallet must be initialized and have its
     * auth service; otherwise nothing is started.
     */
    public static boolean preCheckWalletBeforeEnter() {
        if (!sWalletIsInitialized) {
            SPLog.w("INIT", "wallet entered before init");
            return false;
        }
        if (SPModuleServiceManager.getInstance().getAuthService() == null) {
            SPLog.w("INIT", "wallet entered without an auth service");
            return false;
        }
        return true;
    }
}
