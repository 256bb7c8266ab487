/*
 * Shows a reverse-recommendation list in a plain dialog built from info. Dismissal work happens in
 * the dialog's own dismiss listener, so onDismiss and dismissAlert are left empty. The manager's
 * stored data is cleared in three places: when an item arrives while the dialog is already
 * showing, right after show, and again when the dialog closes. needShow passes the manager's
 * result through untyped; show expects an ArrayList of RecommendUserItem.
 */
package com.jaltabex.main.maintab.dialog

import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.onekey.rsrev.RsReverseRecommendDialog
import com.jaltabex.lxy.contacts.onekey.rsrev.RsReverseRecommendManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

/**
 * RS 反向推荐弹窗。
 */
class RsReverseRecommendDialogAlert : DialogAlertInterface<Any> {

    /**
     * The interval is the helper's default, the same as the fragment-based alerts.
     */
    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType = DialogAlertType.RsReverseRecommend

    override fun enable(): Boolean = true

    private var showing = false

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    override fun isShowing(): Boolean = showing

    override suspend fun needShow(currentPageIndex: String): Any? {
        return RsReverseRecommendManager.load()
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            if (isShowing()) {
                // 已在展示中：丢弃本项
                RsReverseRecommendManager.clear()
                return
            }
            @Suppress("UNCHECKED_CAST")
            val list = info as? java.util.ArrayList<RecommendUserItem> ?: return
            val dialog = RsReverseRecommendDialog(context, list)
            // This listener does the work that the other alerts do in onDismiss.
            dialog.setOnDismissListener {
                setIsShowing(false)
                // 关闭时清理
                RsReverseRecommendManager.clear()
                DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                appManager.appStatus.notifyMainTabCheckDialogAlert()
            }
            dialog.show()
            // The flag is set after dialog.show(), so if show throws, the catch leaves showing
            // false.
            setIsShowing(true)
            // 展示后立即清理
            RsReverseRecommendManager.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {}

    override fun onDismiss() {}
}
