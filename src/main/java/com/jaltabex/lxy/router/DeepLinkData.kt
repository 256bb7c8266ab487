/*
 * Carries a deep link plus the application context and the current activity, both captured at
 * construction.
 */
package com.jaltabex.lxy.router

import android.app.Activity
import android.content.Context
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared

class DeepLinkData {
    /**
     * Must be set before any read, or lateinit throws.
     */
    lateinit var deeplink: String
    var context: Context = getAppShared().applicationContext
    var activity: Activity? = (getAppShared().currentActivity.get() as Activity?)
}
