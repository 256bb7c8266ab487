/*
 * Handles the reply dialog's buttons: cancel does nothing, while confirm sends the typed reply
 * through the activity's view model unless the text is empty or the application has expired.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.text.TextUtils
import android.widget.EditText
import com.jaltabex.materialdialog.MaterialDialog

class ReplyDialogCallback(private val editView: EditText, private val activity: UserDetailActivity) :
    MaterialDialog.ButtonCallback() {

    override fun onNegative(dialog: MaterialDialog) {

    }

    override fun onPositive(dialog: MaterialDialog) {
        if (TextUtils.isEmpty(editView.text.toString())) {
            return
        }

        // An expired application gets the expired dialog instead of a reply request.
        if (activity.isApplyExpired()) {
            activity.showApplyExpiredDialog()
            return
        }
        activity.vm.replyContact(
            activity.mContactInfoItem,
            activity.mSourceType,
            activity.mRid ?: "",
            editView.text.toString(),
            activity.mApplyTime,
            activity.mApplyExpireSec
        )
    }

}
