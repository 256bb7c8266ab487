/*
 * Declares the permission operations a manager exposes: checking whether to show a rationale for
 * an activity or a fragment, checking whether permissions are held, and building a guide for an
 * activity.
 */
package com.jaltabex.lxy.permission2

import android.app.Activity
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.guide.IPermissionsGuide

interface IPermissionManager : IManager {

    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean

    fun shouldShowRequestPermissionRationale(fragment: Fragment, vararg permissions: String): Boolean

    fun hasSelfPermissions(vararg permissions :String) : Boolean

    fun createGuide(activity: Activity) :IPermissionsGuide
}
