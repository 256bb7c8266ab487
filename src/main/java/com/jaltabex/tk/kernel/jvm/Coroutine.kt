/*
 * Suspends for fractional minutes or seconds, truncated to whole milliseconds.
 */
package com.jaltabex.tk.kernel.jvm

import kotlinx.coroutines.delay

suspend fun delayMinutes(mins:Double)	= delay((mins*60*1000).toLong())
suspend fun delaySeconds(seconds:Double)= delay((seconds*1000).toLong())
