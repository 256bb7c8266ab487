/*
 * Timer task that asks the app status to re-run the main-tab alert check.
 */
package com.jaltabex.main.maintab.dialog

import com.jaltabex.lxy.core.appManager

import java.util.TimerTask

class DelayedCheckTask(): TimerTask () {

    override fun run() {
        appManager.appStatus.notifyMainTabCheckDialogAlert()
    }

}
