package com.velvilor.wallet.bizbase.ui;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.bizbase.helper.SPEntryActivityHelper;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;

/**
 * A wallet entry page: it checks the wallet session on entry and is the callback of the logins it
 * starts, showing progress while one runs.
 */
public class SPBaseEntryActivity extends SPBaseActivity implements SPIAuthCallback {

    public void preCheckWalletEntryAuthInfo() {
        SPEntryActivityHelper.preCheckWalletEntryAuthInfo();
    }

    public void loginWalletIfPossible() {
        SPEntryActivityHelper.loginWalletIfPossible(this);
    }

    @Override
    public void onAuthStart() {
        showPayProgress();
    }

    @Override
    public void onAuthSucceed(SPIUser user) {
        dismissProgress();
    }

    @Override
    public void onAuthFail(SPError error) {
        dismissProgress();
    }
}
