/*
 * Shows the add-inviter popup as one entry in the main tab's alert sequence. needShow loads a
 * pending AddInviterItem. show picks a dialog style, marks itself showing and clears the pending
 * item. The dismiss listener resets the flag, stamps lastDismissRealTime and asks the main tab to
 * check for the next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.contacts.bean.AddInviterItem
import com.jaltabex.lxy.contacts.contactalert.AddInviterManager
import com.jaltabex.lxy.contacts.contactalert.AddInviterPopDialog
import com.jaltabex.lxy.contacts.contactalert.AddInviterRedEnvelopePopDialog
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

/**
 * 添加邀请人弹窗
 */
class AddInviterDialogAlert : DialogAlertInterface<AddInviterItem> {
    private var showing = false

    /**
     * Zero here, whereas the contact alerts use DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME.
     */
    override var intervalTime: Long = 0L

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.AddInviter
    }

    override fun enable(): Boolean {
        return true
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    override suspend fun needShow(currentPageIndex: String): AddInviterItem? {
        return AddInviterManager.load()
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            if (info is AddInviterItem) {
                // If a popup is already up or the inviter is already a friend, the pending item is
                // cleared without being shown, so it is not offered again.
                if (isShowing() || appManager.contact.isFriend(info.inviterUid)) {
                    AddInviterManager.clear()
                    return
                }

                // uiType 1 selects the red-envelope style; any other value, 0 included, gets the
                // plain popup.
                val dialog: Dialog = if (info.uiType == 1) {
                    AddInviterRedEnvelopePopDialog(context, info)
                } else {
                    AddInviterPopDialog(context, info)
                }

                dialog.setOnDismissListener {
                    setIsShowing(false)
                    AddInviterManager.clear()
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()

                    appManager.appStatus.notifyMainTabCheckDialogAlert()
                }

                dialog.show()
                setIsShowing(true)
                AddInviterManager.clear()

            }
        } catch (e: Exception) {
            // Exceptions are only printed; if one comes before setIsShowing(true), showing stays
            // false.
            e.printStackTrace()
        }
    }

    /**
     * Both hooks are empty; the dismiss listener set in show does the reset work instead.
     */
    override fun dismissAlert(uid: String) {

    }

    override fun onDismiss() {

    }
}
