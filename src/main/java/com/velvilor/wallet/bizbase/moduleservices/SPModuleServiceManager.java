package com.velvilor.wallet.bizbase.moduleservices;

import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;

/**
 * Holds the wallet's module services. The auth service is null until the wallet's init has
 * registered one, so callers check for null.
 */
public class SPModuleServiceManager {
    private static volatile SPModuleServiceManager sInstance;
    private volatile SPIAuthService mAuthService;

    private SPModuleServiceManager() {
    }

    public static SPModuleServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (SPModuleServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new SPModuleServiceManager();
                }
            }
        }
        return sInstance;
    }

    public SPIAuthService getAuthService() {
        return mAuthService;
    }

    public void setAuthService(SPIAuthService authService) {
        mAuthService = authService;
    }
}
