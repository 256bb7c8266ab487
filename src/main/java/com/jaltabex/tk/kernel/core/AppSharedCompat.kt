@file:JvmName("AppSharedCompat")

package com.jaltabex.tk.kernel.core

import android.content.Context
import android.content.res.Resources

/*
 * Call forms of the appShared accessors that many callers use: getAppShared() for appShared,
 * and the getter forms of the IApplication extension properties.
 */

fun getAppShared(): IApplication = appShared

fun IApplication.getApplicationContext(): Context = applicationContext

fun IApplication.getResources(): Resources = resources
