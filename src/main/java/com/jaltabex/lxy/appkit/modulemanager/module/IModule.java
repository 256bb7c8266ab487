/*
 * Module contract: application attach, create and login hooks, plus privacy-check and
 * main-process-only flags.
 */
package com.jaltabex.lxy.appkit.modulemanager.module;

import android.app.Application;

public interface IModule {

    void onApplicationAttach(Application application);

    void onApplicationCreate(Application application);

    boolean isNeedCheckPrivacyAgree();

    /**
     * 是否只初始化在主进程
     */
    boolean isOnlyInitOnMainProcess();

    void onLogin();

}
