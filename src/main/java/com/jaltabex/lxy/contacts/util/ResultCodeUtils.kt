/*
 * Turns friend-request outcomes into user feedback: a dialog, a bottom toast, or nothing. Both
 * show methods first check that the context is a live Activity, then pick one branch from the
 * result's flags. Friend-limit cases from either method, and from a raw response JSON, all end in
 * the String overload of validateContactLimit, which builds the "send failed" dialog. Exceptions
 * inside the show methods are swallowed by runCatching, so a bad payload produces no feedback.
 */
package com.jaltabex.lxy.contacts.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.jaltabex.lxy.contactrequest.AcceptFriendResult
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import org.json.JSONObject
import unnamed.CustomToast
import unnamed.DailyLimitDialog

object ResultCodeUtils {

    /**
     * 本人联系人达到上限
     */
    const val FRIEND_LIMIT_OWN = 1320

    /**
     * 对方好友达到上限
     */
    const val FRIEND_LIMIT_OTHER = 1321

    @JvmStatic
    fun showAcceptFriendResult(activityContext: Context, result: AcceptFriendResult, reverseCallback: () -> Unit) {
        // A dialog needs a running Activity, so any other Context, or an Activity that is
        // finishing, gets no feedback at all.
        if (activityContext is Activity && !activityContext.isFinishing) {
            // Catches, among others, a JSONException when a daily-limit errMsg is not valid JSON;
            // the failure is dropped silently.
            runCatching {
                if (result.isSuccess.not()) {
                    // Branches are checked in this order, so a result flagged both expired and
                    // friend-limited shows only the expiry dialog.
                    when {
                        result.isApplyExpired -> {
                            MaterialDialogBuilder(activityContext)
                                .title(R.string.tips)
                                .content(com.jaltabex.lxy.contacts.R.string.contact_friend_request_expired)
                                .positiveText(com.jaltabex.lxy.contacts.R.string.contact_add_friend)
                                .negativeText(R.string.alert_dialog_cancel)
                                .callback(object : MaterialDialog.ButtonCallback() {
                                    // Only the positive button runs reverseCallback; cancelling or
                                    // dismissing just closes the dialog.
                                    override fun onPositive(dialog: MaterialDialog) {
                                        reverseCallback.invoke()
                                    }
                                })
                                .build()
                                .show()
                        }
                        result.isFriendLimit -> {
                            validateContactLimit(activityContext, result.errMsg)
                        }

                        result.isFriendCancellation -> { // 好友在注销期的处理
                            // Uses the application context rather than the activity, unlike the
                            // other toasts here.
                            CustomToast.makeBottomCharSequence(appShared.application, result.errMsg, Toast.LENGTH_SHORT).show()
                        }

                        result.isDailyLimited -> { // 接受好友请求 每人每日发送的好友请求限制
                            // Here errMsg carries a JSON object; a missing key gives "" for the
                            // strings and 0 for time through optString and optInt.
                            val errJson = JSONObject(result.errMsg)
                            DailyLimitDialog.show(activityContext, errJson.optString("title"), errJson.optString("part"), errJson.optString("body"), errJson.optInt("time"))
                        }
                        else -> {
                            // An empty message shows no toast, so an unflagged failure without
                            // text stays silent.
                            if (result.errMsg.isNotEmpty()) {
                                CustomToast.makeBottomCharSequence(activityContext, result.errMsg, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun showAddFriendResult(activityContext: Context, result: AddFriendResult) {
        if (activityContext is Activity && !activityContext.isFinishing) {
            runCatching {
                // Passes when the request failed, or when it succeeded without the add completing;
                // a fully successful add shows nothing.
                if (result.isSuccess.not() || result.isAddSuccess.not()) {
                    when {
                        // Reached only with isSuccess true and isAddSuccess false, so a "sent"
                        // toast is shown instead of an error.
                        result.isSuccess -> {
                            CustomToast.makeBottomText(activityContext, com.jaltabex.lxy.contacts.R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT)
                                .show()
                        }
                        result.isFriendLimit -> {
                            validateContactLimit(activityContext, result.errMsg)
                        }
                        else -> {
                            if (result.errMsg.isNotEmpty()) {
                                CustomToast.makeBottomCharSequence(activityContext, result.errMsg, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否达到上限
     */
    @JvmStatic
    fun validateContactLimit(activityContext: Context, response: JSONObject?) {
        if (response != null) {
            // optInt returns 0 when resultCode is absent, which matches neither constant, so no
            // dialog appears.
            val resultCode = response.optInt("resultCode")
            val errMsg = response.optString("errorMsg")
            // Any code other than 1320 or 1321 is ignored; both limit codes show the same dialog
            // with the response's errorMsg.
            when (resultCode) {
                FRIEND_LIMIT_OWN -> {
                    validateContactLimit(activityContext, errMsg)
                }
                FRIEND_LIMIT_OTHER -> {
                    validateContactLimit(activityContext, errMsg)
                }
            }
        }
    }

    @JvmStatic
    fun validateContactLimit(activityContext: Context, errorMsg: String?) {
        // Only null suppresses the dialog; an empty string still shows one with blank content.
        if (errorMsg != null) {
            val dlg = MaterialDialogBuilder(activityContext)
            // The title and button text come from application resources, while the dialog itself
            // is bound to activityContext.
            dlg.title(Global.appShared.application.resources.getString(com.jaltabex.lxy.contacts.R.string.send_failed))
            dlg.content(errorMsg)
            dlg.positiveText(Global.appShared.application.resources.getString(R.string.alert_dialog_ok))

            dlg.show()
        }
    }
}
