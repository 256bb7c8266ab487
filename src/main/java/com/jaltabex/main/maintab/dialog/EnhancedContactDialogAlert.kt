/*
 * Implements a main-tab dialog alert for enhanced contacts. needShow fetches an alert entity from
 * ContactAlertManager with argument 2, and show wraps it in a ContactAlertPopView anchored to the
 * given view group, marks the alert showing and records the display. The popup's dismiss listener
 * clears the showing flag, stamps DialogAlertHelperOnMainTab.lastDismissRealTime, asks the main
 * tab to check for another alert and drops the popup reference, so all state resets happen when
 * the popup actually closes.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertType
import unnamed.ContactAlertManager
import unnamed.ContactAlertPopView

class EnhancedContactDialogAlert : DialogAlertInterface<ContactAlertEntity> {
    private var showing = false
    /**
     * Set by show and cleared by the popup's dismiss listener; dismissAlert acts on it.
     */
    private var contactAlertPopView: ContactAlertPopView? = null

    override fun dialogType(): DialogAlertType {
        return DialogAlertType.EnhancedContact
    }

    override fun enable(): Boolean {
        return true
    }

    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dismissAlert(uid: String) {
        // Does nothing when no popup is held.
        contactAlertPopView?.dismiss(uid)
    }

    // The dismiss listener set in show resets the state, so there is nothing to do here.
    override fun onDismiss() {
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override suspend fun needShow(currentPageIndex: String): ContactAlertEntity? {
        return ContactAlertManager.getInstance().fetchAlert(2)
    }

    override fun setIsShowing(isShowing: Boolean) {
        this.showing = isShowing
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // A null anchor or a different info type shows nothing and leaves the showing flag
            // unchanged.
            if (anchorView!=null && info is ContactAlertEntity) {
                contactAlertPopView = ContactAlertPopView(context, 2, info).apply {
                    setOnDismissListener {
                        setIsShowing(false)
                        // Elapsed realtime keeps counting through sleep and ignores wall-clock
                        // changes, so the interval check is not skewed by clock edits.
                        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
                        getAppManager().appStatus.notifyMainTabCheckDialogAlert()
                        contactAlertPopView = null
                    }
                }
                contactAlertPopView?.show(anchorView)
                // Set only after show returns; if showing throws, the exception is logged and the
                // flag stays false.
                setIsShowing(true)
                ContactAlertManager.getInstance().recordShown()
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }
}
