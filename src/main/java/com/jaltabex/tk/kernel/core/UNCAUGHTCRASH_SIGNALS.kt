package com.jaltabex.tk.kernel.core

/**
 * Signals of UncaughtCrash; CAUGHT carries an UncaughtCrashData.
 */
enum class UNCAUGHTCRASH_SIGNALS {
    CAUGHT
}
