/*
 * Adds a Semaphore call operator that holds one permit while a block runs, plus string parsers
 * that return null for null or unparsable input.
 */
package com.jaltabex.tk.kernel.jvm

import java.util.concurrent.Semaphore
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
inline operator fun <T> Semaphore.invoke(proc: () -> T): T {
	acquire()
	return try {
		proc()
	} catch (e: Exception) {
		throw e
	} finally {
		// Release sits in finally, so a block that throws still returns its permit.
		release()
	}
}

fun String?.parseIntOrNull()		= this?.toIntOrNull()
fun String?.parseBooleanOrNull(): Boolean? = when(this) {
	"true"	-> true
	"false"	-> false
	else	-> null
}
fun String?.parseLongOrNull()		= this?.toLongOrNull()
fun String?.parseDoubleOrNull()		= this?.toDoubleOrNull()
fun String?.parseFloatOrNull()		= this?.toFloatOrNull()
