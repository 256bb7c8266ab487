/*
 * Payload of a CHANGED signal, holding the new state and the previous one.
 */
package com.jaltabex.tk.kernel.core

data class StateChanged(val now : Enum<*>, val previous : Enum<*>)
