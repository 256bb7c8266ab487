/*
 * Starts the battery monitor synchronously during application create. It asks for the privacy
 * check and for main-process-only init.
 */
package com.jaltabex.lxy.appkit.modulemanager.module;

import android.app.Application;

import com.jaltabex.lxy.core.Global;

public class BatteryCanaryModule extends AbsModule {
    @Override
    public void onApplicationAttach(Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        Global.getAppManager().getMonitor().getBatteryMonitor().init();
    }

    @Override
    public boolean isNeedCheckPrivacyAgree() {
        return true;
    }

    @Override
    public boolean isOnlyInitOnMainProcess() {
        return true;
    }
}
