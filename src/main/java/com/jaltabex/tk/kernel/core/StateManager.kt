/*
 * Holds a current state limited to a supported set that always includes NORMAL. It emits CHANGED
 * with the new and previous states on every real change. Signals come from the proxy when one is
 * given, otherwise from its own instance, and CHANGED is registered on first use.
 */
package com.jaltabex.tk.kernel.core

import com.jaltabex.tk.kernel.jvm.ISignals
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.register

class StateManager(private val proxy : ISignals? = null, vararg states : Enum<*>) : ISignals, IStateManager {

	///[@override]
	///[@public]
	override val signals by lazy { (proxy?.signals ?: Signals(this)).also {
		it.register(STATE_SIGNALS.CHANGED, StateChanged::class)
	} }
	override var currentState : Enum<*> = STATE.NORMAL
		@Throws(IllegalAccessException::class)
		set(v) {
			if (v != field) {
				if (!this.supportedStates.contains(v)) {
					throw IllegalAccessException("当前状态机不支持目标状态 $v")
				}

				val previous = field
				field = v
				signals.emit(STATE_SIGNALS.CHANGED, StateChanged(v, previous))
			}
		}
		get() {
			return field
		}
	override val supportedStates = STATE.Build(*states)
}
