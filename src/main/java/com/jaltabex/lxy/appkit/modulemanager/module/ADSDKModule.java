/*
 * Starts the ad SDK config during application create only if an account uid already exists, and
 * again on login. The module asks for the privacy check and for main-process-only init.
 */
package com.jaltabex.lxy.appkit.modulemanager.module;

import android.app.Application;
import android.text.TextUtils;

import com.jaltabex.lxy.adkit.init.AdSdkManager;
import com.jaltabex.lxy.core.Global;

public class ADSDKModule extends AbsModule {
    @Override
    public void onApplicationAttach(Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        // With no uid yet, init waits for onLogin.
        if (!TextUtils.isEmpty(Global.getAppManager().getAccount().getAccountUid())) {
            AdSdkManager.INSTANCE.initAdSdkConfig(application);
        }
    }

    @Override
    public boolean isNeedCheckPrivacyAgree() {
        return true;
    }

    @Override
    public void onLogin() {
        super.onLogin();
        AdSdkManager.INSTANCE.initAdSdkConfig(Global.getAppShared().getApplication());
    }

    @Override
    public boolean isOnlyInitOnMainProcess() {
        return true;
    }

}
