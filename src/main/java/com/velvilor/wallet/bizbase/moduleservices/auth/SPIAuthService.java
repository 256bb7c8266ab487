package com.velvilor.wallet.bizbase.moduleservices.auth;

import android.app.Activity;

/**
 * Wallet login state and login flow.
 */
public interface SPIAuthService {
    /** Asks the host app to log in, then logs the wallet in with the host's token. */
    void doAppLogin(Activity activity, SPIAuthCallback callback);

    boolean isLogin();

    /** True while a host-app login started by doAppLogin has not answered yet. */
    boolean isInThirdLoginProgress();

    /** True when the host app currently holds a user token and id for the wallet to log in with. */
    boolean isAppContainValidAuthInfo();

    /** The signed-in user; null when logged out. */
    SPIUser getUserInfo();

    /** Drops the callback of a pending login, so a page that left is not called back. */
    void clearWalletAuthCallback();

    void logout();
}
