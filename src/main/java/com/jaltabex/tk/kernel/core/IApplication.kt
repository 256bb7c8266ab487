/*
 * Exposes the Android Application, the current Activity held weakly so this reference alone does
 * not keep it alive, and the AppConfigInfo.
 */
package com.jaltabex.tk.kernel.core

import android.app.Activity
import android.app.Application
import com.jaltabex.tk.kernel.jvm.AppConfigInfo
import java.lang.ref.WeakReference

interface IApplication {
    val application: Application
    var currentActivity: WeakReference<Activity>
    val configInfo: AppConfigInfo
}
