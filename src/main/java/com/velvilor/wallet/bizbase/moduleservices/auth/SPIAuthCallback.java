package com.velvilor.wallet.bizbase.moduleservices.auth;

import com.velvilor.core.appertizers.SPError;

/**
 * Progress of a wallet login: onAuthStart, then onAuthSucceed or onAuthFail.
 */
public interface SPIAuthCallback {
    void onAuthStart();

    void onAuthSucceed(SPIUser user);

    void onAuthFail(SPError error);
}
