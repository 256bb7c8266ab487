/*
 * Shows a centred, non-cancelable guide that leads to PhoneContactRecommendActivity, and asks for
 * the contact permission first when the check fails. onCreate needs the FragmentActivity owner set
 * in init. While the dialog is set up, it is registered on the event bus, and dismiss unregisters
 * it. Showing, clicks and permission outcomes are each reported to the monitor with a type or
 * source code.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.eventbus.DialogPhoneContactFinishEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.R as uikitR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneContactRecommendGuideDialog(context: Context) : Dialog(context, uikitR.style.empty_dialog) {

    /**
     * Only a FragmentActivity context becomes the owner; with any other context, onCreate closes
     * the dialog straight away.
     */
    init {
        when (context) {
            is FragmentActivity -> {
                setOwnerActivity(context)
            }
        }
    }

    private fun jumpToPhoneContactRecommendActivity(ownerActivity: FragmentActivity) {
        ownerActivity.startActivity(Intent(ownerActivity, PhoneContactRecommendActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val ownerActivity = ownerActivity
        if (ownerActivity is FragmentActivity) {
            // Paired with EventBusHelper.getInstance().unregister(this) in dismiss(). updateEvent is this dialog's @Subscribe
            // handler.
            EventBusHelper.getInstance().register(this)
            setContentView(R.layout.dialog_phone_contact_recommend)

            // Back and outside taps cannot close the guide. Within this class, it closes through
            // the close button, a permission denial or a DialogPhoneContactFinishEvent.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            findViewById<View>(R.id.btn_close).setOnClickListener {
                // The guide click event reports type 2 for the close button and type 1 for the
                // contact card.
                Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_CLICK, EventReportType.CLICK, mapOf("type" to 2))
                dismiss()
            }

            findViewById<View>(R.id.card_phone_contact_layout).setOnClickListener {
                Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_CLICK, EventReportType.CLICK, mapOf("type" to 1))
                val permissionList = PermissionType.CONTACT
                // If the CONTACT permission list passes the check, the activity opens directly.
                // Otherwise the authorize prompt is reported with source 1 and the permission is
                // requested.
                if (Global.appManager.permission.hasSelfPermissions(*permissionList.permissionList)) {
                    jumpToPhoneContactRecommendActivity(ownerActivity)
                } else {
                    Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_AUTHORIZE_SHOW, EventReportType.SHOW, mapOf("source" to 1))
                    PermissionRequest(ownerActivity).permission(
                        PermissionType.CONTACT,
                        PermissionUsage.CONTACT_GUIDE
                    ).request(object : PermissionCallback() {
                        // Granting opens the activity but leaves this dialog showing.
                        override fun onGranted() {
                            jumpToPhoneContactRecommendActivity(ownerActivity)
                            Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_AUTHORIZE_CLICK, EventReportType.CLICK, mapOf("source" to 1, "type" to 1))
                        }

                        // A denial closes the guide, reports type 2, and then passes both lists to
                        // the base callback.
                        override fun onDeny(grantedList: List<String>, deniedList: List<String>, showDenyDialog: Boolean) {
                            dismiss()
                            Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_AUTHORIZE_CLICK, EventReportType.CLICK, mapOf("source" to 1, "type" to 2))
                            super.onDeny(grantedList, deniedList, showDenyDialog)
                        }
                    })
                }
            }
        } else {
            // Without a FragmentActivity owner nothing is inflated, and the window setup below is
            // skipped.
            dismiss()
            return
        }

        // The window fills the width, wraps its height, is centred and dims the content behind by
        // 0.4. Clearing the decor padding lets the layout reach the edges.
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val wlp = window.attributes
            if (wlp != null) {
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                wlp.dimAmount = 0.4f
                wlp.gravity = Gravity.CENTER
                window.attributes = wlp
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun show() {
        super.show()
        // The view event is reported on each show call, after the base show returns.
        Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_SHOW, EventReportType.VIEW, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEvent(event: DialogPhoneContactFinishEvent?) {
        dismiss()
    }

    override fun dismiss() {
        // Every close path ends here, so the bus drops its reference to the dialog whichever way
        // it was closed.
        EventBusHelper.getInstance().unregister(this)
        super.dismiss()
    }

}
