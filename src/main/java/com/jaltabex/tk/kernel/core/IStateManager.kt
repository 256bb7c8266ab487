/*
 * Holds a current enum state alongside supportedStates and signals, and setting the state may
 * throw IllegalAccessException.
 */
package com.jaltabex.tk.kernel.core

import com.jaltabex.tk.kernel.jvm.Signals

interface IStateManager {
    @set:Throws(IllegalAccessException::class)
    var currentState: Enum<*>
    val signals: Signals
    val supportedStates: Set<Enum<*>>
}
