/*
 * Keeps one process-wide IApplication in a set-once property and adds shortcuts to its
 * application's assets, resources and context.
 */
package com.jaltabex.tk.kernel.core

import android.content.Context

private var _appShared: IApplication? = null
var appShared: IApplication
    get() = _appShared!!
    set(value) {
        // A second assignment throws, and reading appShared before any assignment fails at the !!.
        if (_appShared != null)
            throw IllegalArgumentException("全局app单肩对象仅能设置一次")
        _appShared = value
    }

val IApplication.assets get() = application.assets

val IApplication.resources get() = application.resources

val IApplication.applicationContext: Context get() = application.applicationContext
