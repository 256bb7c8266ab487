/*
 * Single signal key, CAUGHT, that UncaughtCrash emits on every crash.
 */
package com.jaltabex.lxy.crash

enum class UNCAUGHTCRASH_SIGNALS {
    CAUGHT
}
