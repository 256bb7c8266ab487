/*
 * Shows the AI workshop guide as a popup window anchored to a view, and only while the main tab is
 * on the message page. needShow returns the AiWorkShopGuideManager flag for page "tab_msg" and
 * false for every other page. show builds an AiWorkShopGuidePopView, and its dismiss listener
 * resets the showing flag, clears the manager, records the dismiss time and triggers the next
 * alert check.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopGuideManager
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopGuidePopView
import com.jaltabex.lxy.core.getAppManager

class AiWorkShopGuideDialogAlert : DialogAlertInterface<Boolean> {

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.AiWorkShopGuide
    }

    override fun enable(): Boolean {
        return true
    }

    override fun dismissAlert(uid: String) {
    }

    /**
     * A fixed 5000 ms, where the other alerts here use the helper's default or zero.
     */
    override var intervalTime: Long = 5000L

    override suspend fun needShow(currentPageIndex: String): Boolean {
        return if ("tab_msg" == currentPageIndex) {
            AiWorkShopGuideManager.load()!!
        } else {
            false
        }
    }

    /**
     * info is not read; the popup needs no data from needShow.
     */
    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            if (isShowing()) {
                AiWorkShopGuideManager.clear()
                return
            }

            val view = AiWorkShopGuidePopView(context)
            view.setOnDismissListener {
                setIsShowing(false)
                AiWorkShopGuideManager.clear()
                DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                getAppManager().appStatus.notifyMainTabCheckDialogAlert()
            }
            // A null anchorView throws here, and the exception is caught below, so the flag stays
            // false and the manager is not cleared.
            view.showPopupWindow(anchorView!!)
            setIsShowing(true)
            AiWorkShopGuideManager.clear()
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
