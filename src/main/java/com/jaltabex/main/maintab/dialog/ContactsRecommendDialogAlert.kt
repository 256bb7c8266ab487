/*
 * Shows the contacts recommendation dialog as one entry in the main tab's alert sequence,
 * following the same flow as the add-inviter alert. needShow loads the pending list from
 * ContactsRecommendManager. show builds ContactsRecommendDialog, marks itself showing and clears
 * the pending list. The dismiss listener resets the flag, stamps lastDismissRealTime and triggers
 * the next main-tab check.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.onekey.contact.ContactsRecommendDialog
import com.jaltabex.lxy.contacts.onekey.contact.ContactsRecommendManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

class ContactsRecommendDialogAlert : DialogAlertInterface<ArrayList<RecommendUserItem>> {
    private var showing = false

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.ContactsRecommend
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

    override suspend fun needShow(currentPageIndex: String): ArrayList<RecommendUserItem>? {
        return ContactsRecommendManager.load()
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            // If a dialog is already up, the pending list is cleared without being shown, so it is
            // not offered again.
            if (isShowing()) {
                ContactsRecommendManager.clear()
                return
            }

            if (info is ArrayList<*>) {
                // Only the ArrayList type is checked at run time; the element type is assumed from
                // needShow's return type.
                val dialog = ContactsRecommendDialog(context, info as ArrayList<RecommendUserItem>)
                dialog.setOnDismissListener {
                    setIsShowing(false)
                    ContactsRecommendManager.clear()
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()

                    appManager.appStatus.notifyMainTabCheckDialogAlert()
                }

                dialog.show()
                setIsShowing(true)
                ContactsRecommendManager.clear()

            }
        } catch (e: Exception) {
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
