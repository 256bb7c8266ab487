/*
 * Gives access to a Signals object through the signals property.
 */
package com.jaltabex.tk.kernel.jvm

interface ISignals {

    val signals: Signals
}
