/*
 * Puts the low-deal alert into the main tab's dialog queue. needShow loads the stored entity and
 * drops it when it has expired. show places a fragment in the given container. The showing flag is
 * set, and the stored entity cleared, only once the fragment is actually created, so the same
 * entity is not offered twice. onDismiss resets that state, records the dismissal time on
 * DialogAlertHelperOnMainTab and asks the app status to run the main tab's alert check again.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.contacts.contactalert.LowDealAlertEntity
import com.jaltabex.lxy.contacts.contactalert.LowDealAlertFragment
import com.jaltabex.lxy.contacts.contactalert.LowDealAlertManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

class LowDealAlertDialogAlert : DialogAlertInterface<LowDealAlertEntity> {

    /**
     * Holds a value only between a successful show and onDismiss, which sets it back to null.
     */
    private var fragment: LowDealAlertFragment? = null

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType = DialogAlertType.LowDealAlert

    override fun enable(): Boolean {
        return true
    }

    private var showing = false
    override fun setIsShowing(isShowing: Boolean) { showing = isShowing }
    override fun isShowing(): Boolean { return showing }

    // 过期不展示
    override suspend fun needShow(currentPageIndex: String): LowDealAlertEntity? {
        val item = LowDealAlertManager.load()
        // A null result tells the caller there is nothing to show on this check.
        if (item == null || item.isExpire()) {
            return null
        }
        return item
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        popContainerView?.let {
            try {
                // This return leaves show entirely, because it sits inside the let lambda. Nothing
                // is shown if the container is null, if the context has no supportFragmentManager,
                // or if info is not a LowDealAlertEntity.
                if (context !is FragmentActivity) {
                    return
                }
                (info as? LowDealAlertEntity)?.let {
                    val fm = context.supportFragmentManager
                    // If the fragment's show returns null, showing stays false and the entity
                    // stays stored, so a later check can offer it again.
                    fragment = LowDealAlertFragment.show(popContainerView, fm, it)?.also {
                        setIsShowing(true)
                        LowDealAlertManager.clear()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun dismissAlert(uid: String) {
    }

    override fun onDismiss() {
        setIsShowing(false)
        // elapsedRealtime is monotonic, so changing the wall clock does not move this timestamp.
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
        fragment = null
    }

}
