package com.jaltabex.lxy.core

/**
 * A top-level constant, so every file in this package can use it without a prefix; a second
 * top-level TAG here would clash.
 */
const val TAG = "core"

/**
 * Kotlin shorthand for [getAppManager]; it lives here rather than in IAppManagerKt, where its
 * getter would clash with getAppManager() on the JVM.
 */
val appManager: IAppManager
    get() = getAppManager()
