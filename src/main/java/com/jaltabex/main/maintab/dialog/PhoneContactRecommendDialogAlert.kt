/*
 * Decides whether to show the one-time guide that asks the user to turn on phone contacts from the
 * main tab, and shows it. needShow returns false when contacts are already enabled and null once
 * the per-user shown flag is stored; otherwise it returns true. show expects that true as info,
 * displays the dialog and stores the flag. For newly logged-in users it may also start stranger
 * scheduling on an IO coroutine. On dismissal, the dialog clears its showing state, records the
 * time and asks the main tab to recheck alerts.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.contacts.onekey.contact.PhoneContactRecommendGuideDialog
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabIndexEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.main.maintab.MainTabsActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.IntentUtils

// 引导开启通讯录的弹窗,每个用户只展示一次
class PhoneContactRecommendDialogAlert : DialogAlertInterface<Boolean> {
    /**
     * Kept separately from the dialog. show returns early while it is true, and the dismiss
     * listener resets it.
     */
    private var showing: Boolean = false
    private var dialog: PhoneContactRecommendGuideDialog? = null

    override var intervalTime: Long = 0L

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.PhoneContactRecommend
    }

    override fun enable(): Boolean {
        return !getAppManager().config.dhidConfig.uploadContactAB
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    override suspend fun needShow(currentPageIndex: String): Boolean? {
        if (getAppManager().phoneContact.enable) {
            //打开了 就不展示弹窗
            return false
        }
        // The key is suffixed per user by appendUid, so each account gets its own flag, and the
        // result is null rather than false once it is set.
        return if (SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT,
                IntentUtils.appendUid("key_has_show_phone_contact_recommend_guide_dialog"),
                false
            )
        ) {
            null
        } else {
            true
        }
    }

    override fun show(context: Context, viewGroup: ViewGroup?, info: Any?) {
        try {
            if (isShowing()) {
                return
            }

            // Only a Boolean true opens the dialog, so null or false from needShow does nothing
            // here.
            if (info == true) {
                dialog = PhoneContactRecommendGuideDialog(context)
                dialog?.setOnDismissListener { dialog ->
                    setIsShowing(false)
                    DialogAlertHelperOnMainTab.lastDismissRealTime =
                        SystemClock.elapsedRealtime()
                    getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                    // The main tab switches to contacts after dismissal only when the dialog's
                    // context is MainTabsActivity.
                    if (context is MainTabsActivity) {
                        SharedEventBus.getInstance().post(UpdateMainTabIndexEvent("tab_contacts"))
                    }
                }
                dialog?.show()
                setIsShowing(true)

                // Saved right after showing, so later needShow calls return null even if this
                // dialog has not yet been dismissed.
                SPUtil.saveValue(
                    SPUtil.SCENE.CONTACT,
                    IntentUtils.appendUid("key_has_show_phone_contact_recommend_guide_dialog"),
                    true
                )
                if (getAppManager().user.isNewLogin) {
                    // Runs only for newly logged-in users who are not pure and have
                    // oneKeyStrangerSwitch on; schedule is called before request.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (!getAppManager().user.isPure &&
                            getAppManager().config.dhidConfig.config.oneKeyStrangerSwitch
                        ) {
                            OneKeyStrangerManager.schedule()
                            OneKeyStrangerManager.request()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss() {
    }
}
