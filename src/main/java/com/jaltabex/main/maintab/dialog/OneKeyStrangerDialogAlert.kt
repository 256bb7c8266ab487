/*
 * Runs a one-key stranger flow that opens either a gender-setting activity or a result activity,
 * each tracked by its own flag. show opens the gender page when the manager says it is restoring
 * that page or may show it. Otherwise it opens the result activity, but only if userJson is
 * present. Unlike the fragment-based alerts, this alert clears the manager's data in onDismiss
 * rather than on show.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyGenderActivity
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

/**
 * 一键陌生人弹窗 (包含性别设置页和结果页)
 */
class OneKeyStrangerDialogAlert : DialogAlertInterface<Boolean> {

    /**
     * The other alerts here use DEFAULT_INVERT_TIME; this one uses zero.
     */
    override var intervalTime: Long = 0L

    override fun dialogType(): DialogAlertType = DialogAlertType.OneKeyStranger

    override fun enable(): Boolean {
        return true
    }

    private var genderShowing = false
    private var strangerShowing = false

    /**
     * Passing true marks only the stranger flag, while false clears both. For example, after the
     * gender page opens, setIsShowing(false) is the only call that resets genderShowing.
     */
    override fun setIsShowing(isShowing: Boolean) {
        if (isShowing) {
            strangerShowing = true
        } else {
            genderShowing = false
            strangerShowing = false
        }
    }

    override fun isShowing(): Boolean {
        return genderShowing || strangerShowing
    }

    override suspend fun needShow(currentPageIndex: String): Boolean? {
        return OneKeyStrangerManager.load()
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            // Stops a second activity from launching while either page is open.
            if (isShowing()) return

            if (OneKeyStrangerManager.isRestoringGenderPage() || OneKeyStrangerManager.canShowGenderPage()) {
                OneKeyStrangerManager.markGenderPageShowing()
                OneKeyGenderActivity.launch(context)
                genderShowing = true
            } else {
                // With no userJson neither flag is set, so isShowing stays false and nothing
                // opens.
                if (OneKeyStrangerManager.userJson != null) {
                    OneKeyStrangerManager.launchActivity(context)
                    strangerShowing = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {
    }

    override fun onDismiss() {
        setIsShowing(false)
        // The manager's data is cleared only here, after the flow closes.
        OneKeyStrangerManager.clear()
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
    }

}
