package com.jaltabex.lxy.permission.imp

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permission checks.
 */
object PermissionCheckHelper {

    /**
     * True only when every permission is granted; an empty list counts as granted.
     */
    @JvmStatic
    fun hasSelfPermissions(context: Context, vararg permissions: String): Boolean {
        return permissions.all {
            try {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            } catch (e: RuntimeException) {
                false
            }
        }
    }

    /**
     * True when the system would show a rationale for at least one of the permissions.
     */
    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean {
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    @JvmStatic
    fun shouldShowRequestPermissionRationale(fragment: Fragment, vararg permissions: String): Boolean {
        return permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
    }
}
