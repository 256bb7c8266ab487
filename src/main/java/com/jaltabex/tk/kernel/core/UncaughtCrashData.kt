/*
 * Pairs the crashing thread with its throwable for the CAUGHT signal.
 */
package com.jaltabex.tk.kernel.core

data class UncaughtCrashData(
    val t: Thread,
    val e: Throwable,
)
