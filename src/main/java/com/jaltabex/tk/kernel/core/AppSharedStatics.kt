@file:JvmName("AppSharedStatics")

package com.jaltabex.tk.kernel.core

import android.content.Context
import android.content.res.Resources

/**
 * Context of the given application, as getApplicationContext(appShared).
 */
fun getApplicationContext(app: IApplication): Context = app.applicationContext

fun getResources(app: IApplication): Resources = app.resources
