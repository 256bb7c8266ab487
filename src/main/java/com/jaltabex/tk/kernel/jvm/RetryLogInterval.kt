/*
 * Grows the wait logarithmically: fails 1 gives interval, and fails 10 gives twice interval.
 */
package com.jaltabex.tk.kernel.jvm

import kotlin.math.log10

object RetryLogInterval: (Long, Long) -> Long {
	override fun invoke(fails: Long, interval: Long): Long = (log10(fails * 10.0f) * interval).toMillSeconds()
}
