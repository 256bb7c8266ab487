/*
 * Routes Activity.requestPermissions through the GATE module of the inherited call(), tagged
 * "activity.requestPermissions". The lambda passed last performs the real request on the hooked
 * activity with the original permissions and request code.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.app.Activity
import android.os.Build

import androidx.annotation.RequiresApi

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE

/**
 * Activity 的swizzle类
 */
@SwizzleClass(value = Activity::class, category = "barrier")
object SwActivity : ASwizzle() {
    /**
     * 处理申请
     */
    @SwizzleMethod("requestPermissions", tag = "android.sdk")
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestPermissions(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        // Needs API 23, where Activity.requestPermissions first appears.
        call(
            BARRIER_MODULE.GATE,
            "activity.requestPermissions"
        ) {
            activity.requestPermissions(
                permissions,
                requestCode
            )
        }
    }

}
