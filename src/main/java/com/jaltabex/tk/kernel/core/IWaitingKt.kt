/*
 * Routes showing and hiding the waiting display through mainThread, and both calls do nothing when
 * waitingManager is null.
 */
package com.jaltabex.tk.kernel.core

fun IWaiting.showWaiting(info: WaitingInfo, force: Boolean = false) {
    mainThread {
        waitingManager?.show(info, force)
    }
}

fun IWaiting.hideWaiting(force: Boolean = false) {
    mainThread {
        waitingManager?.hide(force)
    }
}
