/*
 * Adapts the friends recommendation dialog to the main tab's alert interface. needShow returns
 * FriendsRecommendManager's pending list on every page, and show turns a list into a
 * FriendsRecommendDialog. The showing flag guards against a second dialog: it is set after show()
 * returns and reset by the dialog's own dismiss listener. That listener also clears the manager,
 * stamps DialogAlertHelperOnMainTab.lastDismissRealTime and asks the main tab to check for the
 * next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.onekey.FriendsRecommendDialog
import com.jaltabex.lxy.contacts.onekey.FriendsRecommendManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertType
import java.util.ArrayList

class FriendsRecommendDialogAlert : DialogAlertInterface<ArrayList<RecommendUserItem>?> {

    /**
     * Zero here, while the active-user and reverse recommendation alerts take the helper's default
     * spacing.
     */
    override var intervalTime: Long = 0L
    override fun dialogType(): DialogAlertType {
        return DialogAlertType.FriendsRecommend
    }

    override fun enable(): Boolean {
        return true
    }

    override fun dismissAlert(uid: String) {
    }

    // The dismiss listener set in show resets the state, so there is nothing to do here.
    override fun onDismiss() {
    }

    /**
     * The manager's list, null included, is returned unchanged whatever the current page.
     */
    override suspend fun needShow(currentPageIndex: String): ArrayList<RecommendUserItem>? {
        return FriendsRecommendManager.load()
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // A repeat call while the dialog is open only discards the pending list.
            if (isShowing()) {
                FriendsRecommendManager.clear()
                return
            }

            // Anything that is not an ArrayList, null included, is skipped and the manager is left
            // as is.
            if (info is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                val data = info as ArrayList<RecommendUserItem>
                val dialog = FriendsRecommendDialog(context, data)
                dialog.setOnDismissListener {
                    setIsShowing(false)
                    FriendsRecommendManager.clear()
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                    getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                }
                dialog.show()
                // The flag is set after show(), so a throw from the dialog leaves it false and the
                // catch below only logs.
                setIsShowing(true)
                // The list is cleared here once shown, and again in the dismiss listener.
                FriendsRecommendManager.clear()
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
