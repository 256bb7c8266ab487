/*
 * Signal keys; StateManager emits CHANGED on each state change.
 */
package com.jaltabex.tk.kernel.core

enum class STATE_SIGNALS {
	CHANGED
}
