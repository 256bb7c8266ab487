/*
 * Implements the permission manager by passing each check to PermissionCheckHelper and passing
 * guide creation to PermissionsGuideFactory. It keeps no state beyond its owner. Because onCreate
 * does nothing, the other methods need no setup call first.
 */
package com.jaltabex.lxy.permission2

import android.app.Activity
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.guide.IPermissionsGuide
import com.jaltabex.lxy.permission.imp.PermissionCheckHelper
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import unnamed.PermissionsGuideFactory

/**
 * permission manager
 */
class PermissionManager (override
val owner: IAppManager
) : IPermissionManager {

    override fun onCreate() {

    }

    override fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean {
        return PermissionCheckHelper.shouldShowRequestPermissionRationale(activity, *permissions)
    }

    override fun shouldShowRequestPermissionRationale(fragment: Fragment, vararg permissions: String): Boolean {
        return PermissionCheckHelper.shouldShowRequestPermissionRationale(fragment, *permissions)
    }

    /**
     * Checks against the shared application context rather than one from the caller, so it can be
     * called without an activity or fragment.
     */
    override fun hasSelfPermissions(vararg permissions: String) : Boolean {
        return PermissionCheckHelper.hasSelfPermissions(appShared.applicationContext, *permissions)
    }

    override fun createGuide(activity: Activity) : IPermissionsGuide {
        return PermissionsGuideFactory.create(activity)
    }

}
