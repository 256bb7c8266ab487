/*
 * Callback pair an implementation receives when an Activity is created and when it is destroyed.
 */
package com.jaltabex.tk.kernel.core

import android.app.Activity

interface IActivityLeakDetector {
    fun onCreated(activity: Activity)
    fun onDestroy(activity: Activity)
}
