/*
 * Puts a ContactAlertEntity notice up on the main tab as a popup attached to the anchor view.
 * needShow fetches the entity, and show builds the popup from it. The popup is kept in a field
 * while it is open, so dismissAlert can pass a uid to it. Its dismiss listener resets the flag,
 * records the dismiss time, asks for the next alert check and drops the field.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.core.getAppManager
import unnamed.gv0
import unnamed.kv0

class ApplyFriendDialogAlert : DialogAlertInterface<ContactAlertEntity> {

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.ApplyFriend
    }

    override fun enable(): Boolean {
        return true
    }

    /**
     * With no popup open the field is null and the call is skipped.
     */
    override fun dismissAlert(uid: String) {
        contactAlertPopView?.e(uid)
    }

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME
    override suspend fun needShow(currentPageIndex: String): ContactAlertEntity? {
        return gv0.d().e(1)
    }

    /**
     * Non-null only from show until the popup's dismiss listener runs.
     */
    private var contactAlertPopView: kv0? = null

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        // With no anchor the method returns before the try, so state is untouched.
        anchorView ?: return
        try {
            // Other info, including null, is ignored.
            if (info is ContactAlertEntity) {
                contactAlertPopView = kv0(context, 1, info)
                contactAlertPopView?.setOnDismissListener {
                    setIsShowing(false)
                    DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                    getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                    // Dropped last, so dismissAlert no longer reaches a popup that has closed.
                    contactAlertPopView = null
                }
                contactAlertPopView?.j(anchorView)
                setIsShowing(true)
                gv0.d().a()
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
        showing = isShowing
    }
}
