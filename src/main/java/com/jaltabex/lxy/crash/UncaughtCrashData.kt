/*
 * Payload of the CAUGHT signal: the crashing thread and its throwable.
 */
package com.jaltabex.lxy.crash

data class UncaughtCrashData(val t: Thread, val e: Throwable)
