/*
 * Main-tab alert that opens the agent group screen when group-join data is loaded on the contacts
 * tab. enable returns false, so doCheck skips it, although its showing flag still counts in
 * checkDialogAlert and isShowing.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.contacts.recommend.AgentGroupActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.imkit.groupchat.GroupAgentJoinManager

class GroupAgentJoinDialogAlert : DialogAlertInterface<Boolean> {

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.GroupAgentJoin
    }

    override fun enable(): Boolean {
        return false
    }

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override suspend fun needShow(currentPageIndex: String): Boolean {
        // Any other page returns false, which the helper treats as nothing to show.
        return if ("tab_contacts" == currentPageIndex) {
            GroupAgentJoinManager.load()
        } else {
            false
        }
    }

    private var showing: Boolean = false

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            // A repeat call only clears the manager's data and launches nothing.
            if (isShowing()) {
                GroupAgentJoinManager.clear()
                return
            }
            // Marked showing before the launch so that checks started meanwhile see it as on
            // screen.
            setIsShowing(true)
            AgentGroupActivity.launch(context)
            GroupAgentJoinManager.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {}

    override fun onDismiss() {
        setIsShowing(false)
        GroupAgentJoinManager.clear()
        // Stamping the time here makes the next alert wait its interval counted from now.
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
    }
}
