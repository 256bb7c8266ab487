/*
 * Fixed retry policy: it ignores the failure count and returns interval unchanged.
 */
package com.jaltabex.tk.kernel.jvm

object RetryDefInterval: (Long, Long) -> Long {
	override fun invoke(fails: Long, interval: Long): Long = interval
}
