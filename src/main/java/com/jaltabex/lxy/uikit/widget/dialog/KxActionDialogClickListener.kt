/*
 * Button callback for the dialog; by default it dismisses the dialog.
 */
package com.jaltabex.lxy.uikit.widget.dialog

import androidx.appcompat.app.AlertDialog

interface KxActionDialogClickListener {
    fun onClick(dialog: AlertDialog) {
        dialog.dismiss()
    }
}
