@file:JvmName("ProcessNameKt")

package com.jaltabex.tk.kernel.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

/**
 * Name of the current process: from Application on API 28+, else from the running processes,
 * else from /proc/self/cmdline. Null when none of them answers.
 */
fun GetProcessName(context: Context): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()?.takeIf { it.isNotBlank() }?.let { return it }
    }
    val pid = Process.myPid()
    try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        am?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName?.let { return it }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return try {
        File("/proc/self/cmdline").readText().trim { it <= ' ' || it == '\u0000' }.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
