/*
 * Works around the API 26 crash when a translucent or floating activity sets a screen orientation.
 * OnCreateCompat detects that case through a hidden theme check and, by reflection, resets the
 * stored orientation to unspecified. SetRequestedOrientationCompat returns false in that same
 * case.
 */
package com.jaltabex.tk.kernel.compat

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import java.lang.reflect.Field

/**
 * Android 8.0 透明或悬浮窗 Activity 设置屏幕方向显示异常导致闪退
 */
private fun FixAndroid8TransOri(act: Activity): Boolean {
    return try {
        val activityInfo: Field = Activity::class.java.getDeclaredField("mActivityInfo")
        activityInfo.isAccessible = true
        val aInfo = activityInfo.get(act) as ActivityInfo
        aInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activityInfo.isAccessible = false
        true
    } catch (e: Exception) {
        false
    }
}

private fun NeedFixAndroid8TransOri(act: Activity): Boolean {
    // Matches API 26 only; 27 and later pass through unchanged.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        if (act.isTranslucentOrFloating()) {
            return true
        }
    }
    return false
}

fun OnCreateCompat(act: Activity, savedInstanceState: Bundle?) {
    if (NeedFixAndroid8TransOri(act)) {
        FixAndroid8TransOri(act)
    }
}

fun SetRequestedOrientationCompat(act: Activity, requestedOrientation: Int): Boolean {
    // If the theme check throws, the activity counts as not translucent, so this returns true.
    return !NeedFixAndroid8TransOri(act)
}

private fun Activity.isTranslucentOrFloating(): Boolean {
    return try {
        val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
        val ta = obtainStyledAttributes(styleableRes)
        try {
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            // The receiver is null because the hidden method is static; the finally below recycles
            // the array even if this call throws.
            val isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
            isTranslucentOrFloating
        } finally {
            ta.recycle()
        }
    } catch (e: Exception) {
        false
    }
}
