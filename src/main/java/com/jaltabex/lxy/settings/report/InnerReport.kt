/*
 * Implements the in-app report feature for a contact. showInnerDialog asks the user to confirm,
 * and the positive button runs report. report sends a user-report request inside mainThread and
 * shows a success or failure toast. The feature switch is a per-key persisted boolean in SPUtil's
 * SETTING scene. It is cached in _enable after the first read, and toggleSwitch flips the cache
 * and writes the new value back.
 */
package com.jaltabex.lxy.settings.report

import android.content.Context
import android.widget.Toast

import com.jaltabex.lxy.api.user.apiUserReport
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.report.IInnerReport
import com.jaltabex.lxy.report.InnerReportSource
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.mainThread

import unnamed.ToastHelper
import com.jaltabex.lxy.permission.request
import unnamed.IntentUtils

class InnerReport(override val owner: IAppManager) : IInnerReport {

    /**
     * The key is passed through IntentUtils.appendUid for both reading and writing, so
     * toggleSwitch and enable use the same derived key.
     */
    private val SP_INNER_REPORT_ENABLE = "sp_inner_report_enable"
    /**
     * null means not yet loaded; the first read of enable fills it from storage.
     */
    private var _enable: Boolean? = null

    override fun onCreate() {
    }

    override fun showInnerDialog(
        context: Context,
        source: InnerReportSource,
        contactInfoItem: ContactInfoItem,
    ) {
        // cancelable(false) means the dialog closes only through its two buttons, and each one
        // dismisses it.
        MaterialDialogBuilder(context)
            .title("举报")
            .content("请确认用户「${contactInfoItem.getNameForShow()}」存在性别异常")
            .negativeText(" 取消")
            .negativeColorRes(R.color.material_dialog_negative_color)
            .positiveText("确认")
            .positiveColorRes(R.color.material_dialog_positive_color)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    // The report request is started before the dialog is dismissed; its outcome is
                    // shown later as a toast, not in the dialog.
                    report(
                        source = source,
                        contactInfoItem = contactInfoItem
                    )
                    dialog.dismiss()
                }

                override fun onNegative(dialog: MaterialDialog) {
                    dialog.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun report(
        source: InnerReportSource,
        contactInfoItem: ContactInfoItem,
    ) {
        mainThread {
            // runCatching catches any Throwable from the request, not only CodesException, so
            // every failure shows the failure toast.
            runCatching {
                appManager.network.gateway.request(
                    apiUserReport().apply {
                        this.model.reportUid = contactInfoItem.uid
                        this.model.reportExid = contactInfoItem.exid
                        this.model.bizType = source.source
                    }
                )
            }.onSuccess {
                // The toast uses the application context rather than the dialog's context.
                ToastHelper.makeBottomCharSequence(appShared.getApplicationContext(), "举报成功", Toast.LENGTH_SHORT)
                    .show()
            }.onFailure {
                ToastHelper.makeBottomCharSequence(appShared.getApplicationContext(), "举报失败", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    override fun toggleSwitch() {
        // Reading enable here loads the stored value first if needed, so an unloaded stored false
        // becomes true and is saved.
        _enable = !enable
        SPUtil.saveValue(
            SPUtil.SCENE.SETTING,
            IntentUtils.appendUid(SP_INNER_REPORT_ENABLE),
            enable
        )
    }

    override val enable: Boolean
        get() {
            // Storage is read only once; later changes go through toggleSwitch, which updates the
            // cache and storage together. The default is false when nothing is stored.
            if (_enable == null) {
                this._enable = SPUtil.getBoolean(
                    SPUtil.SCENE.SETTING,
                    IntentUtils.appendUid(SP_INNER_REPORT_ENABLE),
                    false
                )
            }
            // _enable was set just above if it was null, so the !! cannot fail here.
            return _enable!!
        }

}
