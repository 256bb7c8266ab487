/*
 * Adapts the reverse recommendation dialog to the main tab's alert interface. needShow passes on
 * ReverseRecommendManager's pending list regardless of page, and show opens a
 * ReverseRecommendDialog with it. The showing flag, set after the dialog opens and reset when it
 * closes, stops a second dialog from being stacked. Closing the dialog clears the manager, stamps
 * the shared dismiss time and asks the main tab to check for its next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.onekey.ReverseRecommendDialog
import com.jaltabex.lxy.contacts.onekey.ReverseRecommendManager
import com.jaltabex.lxy.core.getAppManager
import java.util.ArrayList

class ReverseRecommendDialogAlert : DialogAlertInterface<ArrayList<RecommendUserItem>?> {

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.ReverseRecommend
    }

    override fun enable(): Boolean {
        return true
    }

    override fun dismissAlert(uid: String) {
    }

    /**
     * currentPageIndex is not read, and a null list is returned as is.
     */
    override suspend fun needShow(currentPageIndex: String): ArrayList<RecommendUserItem>? {
        return ReverseRecommendManager.load()
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // While a dialog is open, the new list is dropped and nothing else happens.
            if (isShowing()) {
                ReverseRecommendManager.clear()
                return
            }

            // Only an ArrayList opens the dialog; other values, null included, do nothing.
            if (info is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                val data = info as ArrayList<RecommendUserItem>
                val dialog = ReverseRecommendDialog(context, data)
                // Runs when the dialog closes and hands control back to the main tab's alert
                // check.
                dialog.setOnDismissListener {
                    setIsShowing(false)
                    ReverseRecommendManager.clear()
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                    getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                }
                dialog.show()
                // Marked showing only after show() returns, so a failure in the dialog leaves the
                // flag false.
                setIsShowing(true)
                ReverseRecommendManager.clear()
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
