/*
 * Module hook that installs the floating-window lifecycle callbacks on the Application at
 * creation, reporting no privacy-agreement check and main-process-only initialisation.
 */
package com.jaltabex.lxy.appkit.modulemanager.module

import android.app.Application
import com.jaltabex.easyfloat.utils.LifecycleUtils

class FloatModule:AbsModule() {

    override fun onApplicationAttach(application: Application?) {
    }

    override fun onApplicationCreate(application: Application?) {
        // A null application skips registration silently.
        if (application != null) {
            LifecycleUtils.setLifecycleCallbacks(application)
        }
    }

    override fun isNeedCheckPrivacyAgree(): Boolean {
        return false
    }

    override fun isOnlyInitOnMainProcess(): Boolean {
        return true
    }
}
