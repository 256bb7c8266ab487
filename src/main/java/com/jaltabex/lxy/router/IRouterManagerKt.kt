/*
 * Reified shortcut that lets callers write intentOf<T>() instead of passing T::class.
 */
@file:JvmName("IRouterManagerKt")

package com.jaltabex.lxy.router

import android.content.Intent

inline fun <reified T> IntentData.intentOf(): Intent {
    return intentOf(T::class)
}
