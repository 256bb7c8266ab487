package com.jaltabex.tk.kernel.core

import android.content.res.Resources

/**
 * Shows and hides the waiting mask. Calls nest: each show needs a hide, and force shows or
 * hides at once whatever the count.
 */
interface IWaitingManager {
    val resources: Resources?

    fun show(info: WaitingInfo, force: Boolean = false)

    fun hide(force: Boolean = false)
}
