/*
 * Binds a permission request to either a FragmentActivity or a Fragment. It then builds
 * PermissionWrapper instances for that host, either from a permission type and usage or from raw
 * permission names.
 */
package com.jaltabex.lxy.permission2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.permission.imp.PermissionWrapper

/**
 * permission request
 *
 */
class PermissionRequest {

    private var fragment: Fragment? = null
    private var activity: FragmentActivity? = null

    /**
     * fragmentActivity
     */
    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * fragment
     */
    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * permission wrapper
     */
    fun permission(type: PermissionType, usage: PermissionUsage) : PermissionWrapper {
        // Each constructor sets only one host, so at most one of these branches returns; the
        // activity is checked first.
        activity?.let {
            return PermissionWrapper(it, type, usage)
        }

        fragment?.let {
            return PermissionWrapper(it, type, usage)
        }

        throw IllegalStateException("illegal param!!")
    }

    /**
     * Uses the same host selection as the typed overload, but hands the given permission names
     * straight to the wrapper.
     */
    fun permission(vararg permissions: String) : PermissionWrapper {
        activity?.let {
            return PermissionWrapper(it, *permissions)
        }

        fragment?.let {
            return PermissionWrapper(it, *permissions)
        }

        throw IllegalStateException("illegal param!!")
    }

}
