@file:JvmName("TipKt")

package com.jaltabex.tk.kernel.core

import android.widget.Toast

/**
 * Shows msg in a short toast on the main thread. Before the app is set up (appShared unset)
 * there is nowhere to show it, and it is dropped.
 */
fun tip(msg: String) {
    val context = runCatching { appShared.applicationContext }.getOrNull() ?: return
    mainThread {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
