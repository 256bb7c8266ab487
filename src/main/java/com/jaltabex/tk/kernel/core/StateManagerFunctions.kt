/*
 * Connects a callback to CHANGED and casts each signal's data to StateChanged.
 */
@file:JvmName("StateManagerKt")

package com.jaltabex.tk.kernel.core

import com.jaltabex.tk.kernel.jvm.connect

fun IStateManager.onStateChanged(proc : (StateChanged) -> Unit) {
	signals.connect(STATE_SIGNALS.CHANGED) {
		proc(it.data as StateChanged)
	}
}
