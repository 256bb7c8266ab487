/*
 * Callback that receives a signal's name when it is connected.
 */
package com.jaltabex.tk.kernel.jvm

interface ISignalsDelegate {

    fun onConnected(sig: String)
}
