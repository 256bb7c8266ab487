/*
 * Dialog button callback whose positive action defers to the base MaterialDialog behavior.
 */
package com.jaltabex.lxy.contacts.userdetail

import com.jaltabex.materialdialog.MaterialDialog

class ApplyExpiredDialogCallback : MaterialDialog.ButtonCallback() {
    override fun onPositive(dialog: MaterialDialog) {
        super.onPositive(dialog)
    }


}
