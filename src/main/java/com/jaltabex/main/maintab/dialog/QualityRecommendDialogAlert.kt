/*
 * Shows the quality-recommend alert as a fragment inside the main tab's container. It follows the
 * same pattern as the low-deal alert: needShow supplies the stored item, and show marks the alert
 * as showing and clears the stored item once a fragment is created. onDismiss resets the flag,
 * drops the fragment reference, stamps the dismissal time and requests a new main tab check.
 * needShow applies no expiry filter.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.contacts.bean.QualityRecommendItem
import com.jaltabex.lxy.contacts.contactalert.QualityRecommendAlertFragment
import com.jaltabex.lxy.contacts.contactalert.QualityRecommendAlertManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

class QualityRecommendDialogAlert: DialogAlertInterface<QualityRecommendItem> {

    private var fragment: QualityRecommendAlertFragment? = null

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType = DialogAlertType.QualityRecommend

    override fun enable(): Boolean {
        return true
    }

    private var showing = false
    override fun setIsShowing(isShowing: Boolean) { showing = isShowing }
    override fun isShowing(): Boolean { return showing }

    /**
     * Whatever the manager loads, including null, is passed on unchanged.
     */
    override suspend fun needShow(currentPageIndex: String): QualityRecommendItem? {
        val item = QualityRecommendAlertManager.load()
        return item
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        // If the container is null, show does nothing and the stored item stays stored.
        popContainerView?.let {
            try {
                // This return leaves show entirely, because a FragmentActivity is needed for
                // supportFragmentManager.
                if (context !is FragmentActivity) {
                    return
                }

                (info as? QualityRecommendItem)?.let {
                    val fm = context.supportFragmentManager
                    // When the fragment's show returns null, nothing is marked and the item is
                    // kept for a later check.
                    fragment = QualityRecommendAlertFragment.show(popContainerView, fm, it)?.also {
                        setIsShowing(true)
                        // 展示过就清理
                        QualityRecommendAlertManager.clear()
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
        // The dismissal time is recorded before notifying, so the time is already stored when the
        // next check starts.
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
        fragment = null
    }

}
