/*
 * Shows a one-time guide dialog that steers the user toward contact-based friend recommendations.
 * Both exits report a click event with the current plan. The close button schedules
 * FriendsRecommendManager and closes. The card opens PhoneContactRecommendActivity, asking for
 * contact permission first if it is missing. The dialog only works with a FragmentActivity owner,
 * set in the constructor and checked in onCreate. The show and permission steps each report their
 * own monitor events.
 */
package com.jaltabex.lxy.contacts.onekey

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.contacts.util.UploadContactHelper
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.R

class PhoneContactRecommendGuideDialog : Dialog {

    /**
     * Only a FragmentActivity context becomes the owner activity. onCreate relies on it and
     * dismisses at once otherwise, so callers must pass a FragmentActivity to see anything.
     */
    constructor(context: Context) : super(context, R.style.empty_dialog) {
        if (context is FragmentActivity) {
            ownerActivity = context
        }
    }

    private fun jumpToPhoneContactRecommendActivity(activity: Activity) {
        activity.startActivity(Intent(activity, PhoneContactRecommendActivity::class.java))
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = ownerActivity
        // The permission request below needs the owner activity, so without one the dialog closes
        // before any layout is set.
        if (activity !is FragmentActivity) {
            dismiss()
            return
        }
        // The plan A layout is used only when the plan check passes and isHWChannel is false;
        // every other combination gets the default layout. Both layouts must contain btn_close and
        // card_phone_contact_layout, because the lookups below are used directly.
        if (UploadContactHelper.isPlanA() && !appManager.deviceInfo.isHWChannel) {
            setContentView(com.jaltabex.lxy.contacts.R.layout.dialog_phone_contact_recommend_plan_a)
        } else {
            setContentView(com.jaltabex.lxy.contacts.R.layout.dialog_phone_contact_recommend)
        }
        // Back presses and outside taps cannot close it, so the close button and the card are the
        // only ways out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.findViewById<View>(com.jaltabex.lxy.contacts.R.id.btn_close).setOnClickListener {
            // In the shared click event, type 2 marks the close button and type 1 marks the card.
            Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_CLICK, EventReportType.CLICK,
                mapOf<String, Any>("type" to 2, "plan" to UploadContactHelper.getPlan()))
            FriendsRecommendManager.schedule()
            dismiss()
        }
        this.findViewById<View>(com.jaltabex.lxy.contacts.R.id.card_phone_contact_layout).setOnClickListener {
            Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_CLICK, EventReportType.CLICK,
                mapOf<String, Any>("type" to 1, "plan" to UploadContactHelper.getPlan()))
            // If contact permissions are already held, the activity opens at once and no authorize
            // event is sent.
            if (Global.appManager.permission.hasSelfPermissions(
                    *PermissionType.CONTACT.permissionList
                ))
            {
                jumpToPhoneContactRecommendActivity(activity)
            } else {
                Global.appManager.monitor.event.onEvent(
                    EventId.KX_PHONEBOOK_AUTHORIZE_SHOW, EventReportType.SHOW,
                    mapOf("source" to 1, "plan" to UploadContactHelper.getPlan()))
                // The request is made on the owner activity, and the dialog stays showing while
                // the system prompt is up.
                PermissionRequest(activity)
                    .permission(
                        PermissionType.CONTACT,
                        PermissionUsage.CONTACT_GUIDE
                    )
                    .request(object : PermissionCallback() {
                        // jumpToPhoneContactRecommendActivity already dismisses, so the later
                        // dismiss() meets a dialog that is no longer showing.
                        override fun onGranted() {
                            jumpToPhoneContactRecommendActivity(activity)
                            Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_AUTHORIZE_CLICK,
                                EventReportType.CLICK, mapOf("source" to 1, "type" to 1, "plan" to
                                        UploadContactHelper.getPlan()))
                            dismiss()
                        }

                        // On denial the dialog is not dismissed, so the user can tap the card
                        // again or close it. The base callback still receives the lists and the
                        // flag.
                        override fun onDeny(
                            grantedList: List<String>,
                            deniedList: List<String>,
                            showDenyDialog: Boolean
                        ) {
                            Global.appManager.monitor.event.onEvent(
                                EventId.KX_PHONEBOOK_AUTHORIZE_CLICK, EventReportType.CLICK,
                                mapOf("source" to 1, "type" to 2, "plan" to
                                        UploadContactHelper.getPlan()))
                            super.onDeny(grantedList, deniedList, showDenyDialog)
                        }
                    })
            }
        }
        // Zero decor padding and MATCH_PARENT width let the content span the screen width. The
        // height wraps the content, the dialog is centered, and the screen behind is dimmed by
        // 40%.
        this.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            this.attributes?.run {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.4f
                gravity = Gravity.CENTER
                setAttributes(this)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    /**
     * The view event is sent only after super.show() returns, once per show call.
     */
    override fun show() {
        super.show()
        Global.appManager.monitor.event.onEvent(EventId.KX_PHONEBOOK_GUIDE_SHOW, EventReportType.VIEW,
            mapOf("plan" to UploadContactHelper.getPlan()))
    }

}
