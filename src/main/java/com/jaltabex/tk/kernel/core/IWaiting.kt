/*
 * Marks a type that may have an IWaitingManager, where null means it has none.
 */
package com.jaltabex.tk.kernel.core

interface IWaiting {
    val waitingManager: IWaitingManager?
}
