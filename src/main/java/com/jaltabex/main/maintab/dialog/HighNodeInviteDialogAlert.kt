/*
 * Main-tab alert that shows a high-node invite fragment inside the main pop container. needShow
 * loads an entity from the manager, show places the fragment and clears the manager's data, and
 * onDismiss resets the flag, stamps the dismissal time and starts the next check.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.jaltabex.lxy.contacts.contactalert.HighNodeAlertEntity
import com.jaltabex.lxy.contacts.contactalert.HighNodeInviteAlertFragment
import com.jaltabex.lxy.contacts.contactalert.HighNodeInviteAlertManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

class HighNodeInviteDialogAlert : DialogAlertInterface<HighNodeAlertEntity> {

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.HighNodeInvite
    }

    override fun enable(): Boolean {
        return true
    }

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override suspend fun needShow(currentPageIndex: String): HighNodeAlertEntity? {
        // A null result counts as nothing to show, so the helper moves on to the next alert.
        return HighNodeInviteAlertManager.load()
    }

    private var showing: Boolean = false

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    /**
     * Fragment currently shown; set by show and cleared in onDismiss.
     */
    private var fragment: HighNodeInviteAlertFragment? = null

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            // Without a pop container, a FragmentActivity and an entity there is nothing to place,
            // so it returns without marking anything.
            if (popContainerView == null || context !is FragmentActivity || info !is HighNodeAlertEntity) {
                return
            }
            if (isShowing()) {
                return
            }
            val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
            fragment =
                HighNodeInviteAlertFragment.show(popContainerView, supportFragmentManager, info)
            // The flag is set and the data cleared only when a fragment came back, so a failed
            // show leaves the data for a later check.
            if (fragment != null) {
                setIsShowing(true)
                HighNodeInviteAlertManager.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {}

    /**
     * Resetting the flag first means the check started on the next line no longer sees this alert
     * as on screen.
     */
    override fun onDismiss() {
        setIsShowing(false)
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
        fragment = null
    }
}
