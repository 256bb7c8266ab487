/*
 * Shows the contact alert as a fragment inside the main tab's pop container, preferring
 * contact-relation alerts. needShow asks ContactAlertManager for type 1 and type 2 alerts. show
 * attaches a ContactAlertFragment, keeps it so dismissAlert can forward a uid to it, and clears
 * all pending alerts once it is attached. onDismiss resets that state and asks the main tab to
 * check for the next alert.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.contacts.contactalert.ContactAlertFragment
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType

import unnamed.ContactAlertManager

/**
 * 联系人弹窗（优先展示联系人关系类型）
 */
class ContactAlertDialogAlert : DialogAlertInterface<ContactAlertEntity> {
    private var showing: Boolean = false
    override var intervalTime: Long = DialogAlertHelperOnMainTab.DEFAULT_INVERT_TIME

    override fun dialogType(): DialogAlertType = DialogAlertType.ContactAlert

    override fun enable(): Boolean = true

    override fun isShowing(): Boolean = showing

    override fun setIsShowing(isShowing: Boolean) {
        this.showing = isShowing
    }

    /**
     * A type 1 alert with a contact-relation source wins, then any type 2 alert, then the type 1
     * alert whatever its source, else null. If type 1 exists but is not contact-relation and type
     * 2 exists, type 2 is returned.
     */
    override suspend fun needShow(currentPageIndex: String): ContactAlertEntity? {
        val contactRelationAlert = ContactAlertManager.getInstance().getValidAlert(1)
        if (contactRelationAlert != null && contactRelationAlert.isSourceTypeContactRelation()) {
            return contactRelationAlert
        }

        val avatarCallVoiceAlert = ContactAlertManager.getInstance().getValidAlert(2)
        if (avatarCallVoiceAlert != null) {
            return avatarCallVoiceAlert
        }

        return contactRelationAlert
    }

    private var fragment: ContactAlertFragment? = null
    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        try {
            // All three checks must pass: a container, a FragmentActivity and an entity. Otherwise
            // nothing is shown and showing stays false.
            if (popContainerView != null && context is FragmentActivity && info is ContactAlertEntity) {
                val supportFragmentManager = context.supportFragmentManager
                val contactAlertFragment = ContactAlertFragment.show(popContainerView, supportFragmentManager, info)
                // State is set and alerts are cleared only when a fragment comes back. A null
                // result leaves the pending alerts for a later check.
                if (contactAlertFragment != null) {
                    this.fragment = contactAlertFragment
                    setIsShowing(true)
                    ContactAlertManager.getInstance().clearAllAlerts()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAlert(uid: String) {
        try {
            // Any throwable from the fragment is ignored.
            fragment?.checkDismiss(uid)
        } catch (t: Throwable) {
        }
    }

    override fun onDismiss() {
        setIsShowing(false)
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()

        appManager.appStatus.notifyMainTabCheckDialogAlert()

        // Dropping the reference makes dismissAlert a no-op until the next show.
        fragment = null
    }
}
