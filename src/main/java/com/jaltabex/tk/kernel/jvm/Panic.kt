/*
 * An Exception subclass with no message or cause, carrying only a serialVersionUID.
 */
package com.jaltabex.tk.kernel.jvm

class Panic : Exception() {
	companion object {
		private const val serialVersionUID: Long = -926728102593702139L
	}
}
