/*
 * Dialog confirm handler: hides the dialog first, then leaves the screen through onBack.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState

internal class MoodBackDialogAction(
    private val onBack: () -> Unit,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowDialog(showDialog, false)
        onBack()
    }
}
