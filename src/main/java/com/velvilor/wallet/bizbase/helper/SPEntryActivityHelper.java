package com.velvilor.wallet.bizbase.helper;

import android.app.Activity;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;

/**
 * Login steps run when a wallet entry page opens.
 */
public class SPEntryActivityHelper {

    /**
     * A wallet session left over while the host app no longer holds a user is dropped, so the
     * entry page does not show another user's wallet.
     */
    public static void preCheckWalletEntryAuthInfo() {
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        if (authService == null) {
            return;
        }
        if (authService.isLogin() && !authService.isAppContainValidAuthInfo()) {
            SPLog.d("AUTH", "host app has no valid auth info, wallet session dropped");
            authService.logout();
        }
    }

    /**
     * Logs the wallet in when it is logged out and the host app holds a user. The entry page is
     * the auth callback when it implements SPIAuthCallback.
     */
    public static void loginWalletIfPossible(Activity activity) {
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        if (authService == null || authService.isLogin() || !authService.isAppContainValidAuthInfo()) {
            return;
        }
        SPIAuthCallback callback = activity instanceof SPIAuthCallback ? (SPIAuthCallback) activity : null;
        authService.doAppLogin(activity, callback);
    }
}
