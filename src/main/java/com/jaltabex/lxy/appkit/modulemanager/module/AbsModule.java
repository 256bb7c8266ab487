/*
 * Base for modules: every asyncExecute call goes through AsyncTaskRunner and cannot be overridden,
 * and onLogin does nothing unless a subclass overrides it.
 */
package com.jaltabex.lxy.appkit.modulemanager.module;

import com.jaltabex.lxy.appkit.modulemanager.IAsyncExecutor;

import unnamed.AsyncTaskRunner;

public abstract class AbsModule implements IModule, IAsyncExecutor {

    public static final String TAG = "AbsModule";

    @Override
    public final void asyncExecute(String name, Runnable runnable) {
        AsyncTaskRunner.execute(name, runnable);
    }

    @Override
    public void onLogin() {
    }
}
