/*
 * Sets the map activity's switch-tips view to GONE whenever this Runnable runs.
 */
package com.jaltabex.lxy.map

import android.view.View

private class HideSwitchTipsRunnable(
    private val activity: MapFriendsActivity,
) : Runnable {
    override fun run() {
        activity.tvSwitchTips.visibility = View.GONE
    }
}
