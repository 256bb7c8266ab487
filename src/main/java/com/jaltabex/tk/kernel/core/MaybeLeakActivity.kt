package com.jaltabex.tk.kernel.core

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Maybe leaked Activity
 */
data class MaybeLeakActivity(val activity: WeakReference<Activity>, val time: Long = System.currentTimeMillis())
