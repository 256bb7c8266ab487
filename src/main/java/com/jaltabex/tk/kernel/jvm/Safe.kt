/*
 * Runs blocks either with Exceptions caught and logged at debug level, optionally returning a
 * fallback, or under a monitor lock on an object or on a KClass's Java class.
 */
package com.jaltabex.tk.kernel.jvm

import kotlin.reflect.KClass

/**
 * With toggle false, proc runs unguarded and its exceptions propagate.
 */
fun nothrowable(toggle: Boolean = true, proc: () -> Unit): Unit = if (toggle) try {
	proc()
} catch (e: Exception) {
	Logger.debug("jvm", e)
} else proc()
fun nothrows(proc: () -> Unit): Unit = try {
	proc()
} catch (e: Exception) {
	Logger.debug("jvm", e)
}
/**
 * failed is only called after proc throws.
 */
fun <R> nothrows(proc: () -> R, failed: () -> R): R = try {
	proc()
} catch (e: Exception) {
	Logger.debug("jvm", e)
	failed()
}
fun <R> nothrows(proc: () -> R, failed: R): R = try {
	proc()
} catch (e: Exception) {
	Logger.debug("jvm", e)
	failed
}
fun <R> nothrows(failed: R, proc: () -> R): R = try{proc()}catch (e:Exception){
	Logger.debug("jvm",e)
	failed
}
fun <R> guard(kt: KClass<*>, block: () -> R): R = synchronized(kt.java) { block() }
fun <R> guard(kt: KClass<*>, toggle: Boolean, block: () -> R): R = if (toggle) synchronized(kt.java) { block() }else block()
fun <R> guard(obj: Any, block: () -> R): R = synchronized(obj) { block() }
fun <R> guard(obj: Any, toggle: Boolean, block: () -> R): R = if (toggle) synchronized(obj) { block() }else block()
