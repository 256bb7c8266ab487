/*
 * Shows a bottom-sheet guide that asks for contacts permission and reports the user's choice once
 * through result. show() is the entry point: it opens the guide only while UploadContactHelper
 * allows it, then records that it was shown. On a true result it turns phone contacts on and
 * uploads them behind a progress bar. On a false result it calls end at once. The positive button
 * runs the permission check, which leads to onPermissionGrant or onPermissionDeny. The ret flag
 * makes only the first of onResult(true) or the dismiss-driven onResult(false) reach the callback.
 */
package com.jaltabex.lxy.contacts.recommend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.ext.getDp
import com.jaltabex.lxy.contacts.util.UploadContactHelper
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.DisplayUtils2
import com.google.android.material.R as MaterialR
import com.jaltabex.lxy.uikit.R as UikitR

class MayKnownUploadContactGuideDialog(val activity: BaseActionBarActivity, val result: (Boolean) -> Unit) : BottomSheetDialog(activity, UikitR.style.CommonBottomSheetDialog) {

    companion object {
        /**
         * end runs at once when the guide is disabled or declined. After the user accepts, it runs
         * only from the upload's onFinished, on the main thread, after the progress bar is hidden.
         */
        fun show(activity: BaseActionBarActivity, end: () -> Unit) {
            if (UploadContactHelper.getMayKnownGuideEnable()) {
                MayKnownUploadContactGuideDialog(activity) {
                    if (it) {
                        appManager.phoneContact.switchOn()
                        appManager.phoneContact.uploadPhoneContact(object : PhoneContactUploadListener {
                            override fun onFinished(data: HashMap<String, PhoneContactVo>) {
                                mainThread {
                                    activity.hideBaseProgressBar()
                                    end()
                                }
                            }
                        }, "30")
                        activity.showSimpleProgressBar()
                    } else {
                        end()
                    }
                }.show()
                // This is marked right after show(), whatever the user later chooses.
                UploadContactHelper.setMayKnownGuideShow()
            } else {
                end()
            }
        }
    }

    /**
     * Set by the first onResult call, so later calls are ignored.
     */
    private var ret = false
    /**
     * Inflated with no parent at construction, so the lazy views below resolve against root even
     * before setContentView.
     */
    private val root = layoutInflater.inflate(R.layout.layout_may_known_upload_contact_dialog, null)
    private val portraitView: FrameAvatarView by lazy { root.findViewById(R.id.iv_mine_portrait) }
    private val positiveBtn: TextView by lazy { root.findViewById(R.id.btn_positive) }
    private val negativeBtn: TextView by lazy { root.findViewById(R.id.btn_negative) }
    /**
     * The same height is used by setContentView, setWindowAttrs and onStart, so the content, the
     * window and the sheet container agree.
     */
    private val mHeight: Int by lazy { getDp(410) }

    /**
     * If the permission is already held, it skips the system request and goes straight to the
     * grant path.
     */
    private fun checkPermission() {
        if (appManager.permission.hasSelfPermissions(*PermissionType.CONTACT.permissionList)) {
            onPermissionGrant()
        } else {
            PermissionRequest(activity)
                .permission(
                    PermissionType.CONTACT,
                    PermissionUsage.CONTACT
                )
                .request(object : PermissionCallback() {
                    override fun onDeny(grantedList: List<String>, deniedList: List<String>, showDenyDialog: Boolean) {
                        onPermissionDeny()
                    }

                    override fun onGranted() {
                        onPermissionGrant()
                    }
                })
        }
    }

    /**
     * When no rationale is to be shown, this opens a dialog that sends the user to app settings
     * and leaves the guide open, so no result is reported yet. Otherwise it dismisses, which
     * reports false. Result 2 is logged in both branches.
     */
    private fun onPermissionDeny() {
        if (!appManager.permission.shouldShowRequestPermissionRationale(
                activity,
                *PermissionType.CONTACT.permissionList
            )
        ) {
            MaterialDialogBuilder(activity)
                .title("权限申请")
                .content("在设置-应用-口信-权限中开启通讯录权限，以正常使用手机通讯录查找功能")
                .positiveText("去设置")
                .negativeText("取消")
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        appManager.appHandler.jumpToAppDetailSetting()
                    }
                })
                .build()
                .show()
        } else {
            dismiss()
        }
        appManager.monitor.event.onEvent(
            EventId.KX_POSSIBLEKNOW_AUTH_RESULT,
            null,
            hashMapOf<String, Any>("result" to 2)
        )
    }

    private fun onPermissionGrant() {
        // Must come before dismiss(), because dismiss calls onResult(false), and ret would
        // otherwise fix the result as false.
        onResult(true)
        dismiss()
        appManager.monitor.event.onEvent(
            EventId.KX_POSSIBLEKNOW_AUTH_RESULT,
            null,
            hashMapOf<String, Any>("result" to 1)
        )
    }

    private fun onResult(it: Boolean) {
        if (!ret) {
            ret = true
            result(it)
        }
    }

    private fun setWindowAttrs() {
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = w.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = mHeight
            // ANDing with the inverse clears only the dim flag, so the screen behind is not
            // darkened while other flags stay as they were.
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            w.attributes = lp
        }
    }

    override fun dismiss() {
        // The negative button and the deny branch both report false through here. After a grant it
        // is a no-op, because ret is already set.
        onResult(false)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            root, ViewGroup.LayoutParams(
                DisplayUtils2.getScreenWidth(),
                mHeight
            )
        )
        // The self contact may be absent, in which case a null URL is passed.
        portraitView.loadAvatarUrlOnly(appManager.contact.getSelfContactItemInfo()?.iconURL)
        positiveBtn.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_POSSIBLEKNOW_AUTH_NEXT_CLICK,
                EventReportType.CLICK
            )
            checkPermission()
        }
        negativeBtn.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_POSSIBLEKNOW_AUTH_LATER_CLICK,
                EventReportType.CLICK
            )
            dismiss()
        }
        // This logs the same event as the negative button. That button calls dismiss directly
        // rather than cancel, so a single close is not logged twice.
        setOnCancelListener {
            appManager.monitor.event.onEvent(
                EventId.KX_POSSIBLEKNOW_AUTH_LATER_CLICK,
                EventReportType.CLICK
            )
        }
        setWindowAttrs()
        appManager.monitor.event.onEvent(
            EventId.KX_POSSIBLEKNOW_AUTH_SHOW,
            EventReportType.SHOW
        )
    }

    override fun onStart() {
        super.onStart()
        // The lookup runs after super.onStart. Giving the container the same height, peek height
        // and max height makes the sheet open at exactly mHeight and keeps it from growing past
        // that.
        findViewById<View>(MaterialR.id.design_bottom_sheet)?.let {
            it.layoutParams.height = mHeight
            BottomSheetBehavior.from(it).peekHeight = mHeight
            BottomSheetBehavior.from(it).maxHeight = mHeight
        }
    }
}
