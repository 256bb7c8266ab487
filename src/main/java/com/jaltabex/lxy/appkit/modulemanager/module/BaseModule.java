/*
 * On application create, a background task runs config init, version bookkeeping and deferred
 * init. The module skips the privacy check and runs only on the main process.
 */
package com.jaltabex.lxy.appkit.modulemanager.module;

import android.app.Application;
import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;

import unnamed.ConfigProvider;
import unnamed.DeferredInitializer;
import unnamed.Logger2;

public  class BaseModule extends AbsModule {

    public static final String TAG = "LXBaseModule";

    /**
     * Static entry point into the private bookkeeping method.
     */
    public static void initVersionCode(BaseModule baseModule) {
        baseModule.initLastVersionCode();
    }

    private void initLastVersionCode() {
        // The stored current version, empty on first run, is kept in this local before being
        // overwritten so it can become the last version below.
        String versionCode = SPUtil.INSTANCE.getString(SPUtil.SCENE.VERSION, "sp_current_version_code", "");
        String currentVersionCode = Global.getAppManager().getDeviceInfo().getClientVersionCode();
        // Example: stored "100" and client "101" saves "101" as current; later, "100" is saved as
        // last.
        if (!TextUtils.equals(versionCode, currentVersionCode)) {
            SPUtil.INSTANCE.saveValue(SPUtil.SCENE.VERSION, "sp_current_version_code", currentVersionCode);
        }
        // An empty stored version means no earlier run, so the last version is set to "0".
        if (TextUtils.isEmpty(versionCode)) {
            SPUtil.INSTANCE.saveValue(SPUtil.SCENE.VERSION, "sp_last_version_code", "0");
        } else {
            String temp = SPUtil.INSTANCE.getString(SPUtil.SCENE.VERSION, "sp_last_version_code", "");
            // 根据版本名称有变化，或者是已经没有last_version了，就存一下
            if (!TextUtils.equals(versionCode, currentVersionCode) || TextUtils.isEmpty(temp)) {
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.VERSION, "sp_last_version_code", versionCode);
            }
        }
        Logger2.log(TAG, "initLastVersionCode " + "   currentVersionCode = " + currentVersionCode + "; versionCode = " + versionCode);
    }


    @Override
    public void onApplicationAttach(Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        // The task name is the runtime class name, so each subclass gets its own name.
        asyncExecute(BaseModule.this.getClass().getName(), new Runnable() {
            @Override
            public void run() {
                ConfigProvider.getInstance().init(application);
                BaseModule.initVersionCode(BaseModule.this);
                DeferredInitializer.start();
            }
        });
    }

    @Override
    public boolean isNeedCheckPrivacyAgree() {
        return false;
    }

    @Override
    public boolean isOnlyInitOnMainProcess() {
        return true;
    }
}
