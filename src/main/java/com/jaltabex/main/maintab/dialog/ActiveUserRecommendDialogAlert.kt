/*
 * Adapts the active-user recommendation popup to the main tab's dialog-alert interface. needShow
 * asks ActiveUserRecommendManager for a pending list, and show opens an ActiveUserRecommendDialog
 * with the list it is handed. The private showing flag is set once the dialog opens and cleared by
 * its dismiss listener, so a second show call leaves the open dialog alone. On dismiss, the shared
 * DialogAlertHelperOnMainTab.lastDismissRealTime is stamped and the main tab is asked to check for
 * its next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.onekey.ActiveUserRecommendDialog
import com.jaltabex.lxy.contacts.onekey.ActiveUserRecommendManager
import com.jaltabex.lxy.core.getAppManager
import java.util.ArrayList

class ActiveUserRecommendDialogAlert : DialogAlertInterface<ArrayList<RecommendUserItem>?> {

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.ActiveUserRecommend
    }

    override fun enable(): Boolean {
        return true
    }

    override fun dismissAlert(uid: String) {
    }

    /**
     * currentPageIndex is ignored, so this alert can come up on any tab, and a null list from the
     * manager is passed straight through.
     */
    override suspend fun needShow(currentPageIndex: String): ArrayList<RecommendUserItem>? {
        return ActiveUserRecommendManager.load()
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // Already on screen: the pending list is discarded and no second dialog is created.
            if (isShowing()) {
                ActiveUserRecommendManager.clear()
                return
            }

            // Any other info, including null, falls through without showing anything or clearing
            // the manager.
            if (info is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                val data = info as ArrayList<RecommendUserItem>
                val dialog = ActiveUserRecommendDialog(context, data)
                dialog.setOnDismissListener {
                    setIsShowing(false)
                    ActiveUserRecommendManager.clear()
                    // elapsedRealtime counts time spent in sleep and does not move when the wall
                    // clock is changed.
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                    getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                }
                dialog.show()
                // Set only after show() returns, so an exception while building or showing the
                // dialog leaves the flag false.
                setIsShowing(true)
                ActiveUserRecommendManager.clear()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private var showing = false
    override fun isShowing(): Boolean {
        return showing
    }

    override fun setIsShowing(isShowing: Boolean) {
        this.showing = isShowing
    }
}
