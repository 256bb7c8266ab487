/*
 * Calls proc again, with no delay, until it returns without throwing an Exception.
 */
package com.jaltabex.tk.kernel.jvm

fun retry(proc: () -> Unit) { do { try {
	proc(); break
} catch (e: Exception) {
	Logger.warn("kernel", e)
} } while(true) }
