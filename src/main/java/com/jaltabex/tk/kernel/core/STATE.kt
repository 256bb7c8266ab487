/*
 * Widget states. Build returns a set that always contains NORMAL plus the given states.
 */
package com.jaltabex.tk.kernel.core

enum class STATE {
	NORMAL,
	PRESSED,
	DISABLED,
	ON,
	HALF;

	companion object {
		fun Build(vararg states : Enum<*>)
			= mutableSetOf<Enum<*>>(STATE.NORMAL).apply {
				this.addAll(states)
			}
	}
}
