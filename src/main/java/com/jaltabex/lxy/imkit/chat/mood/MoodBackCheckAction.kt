/*
 * Back handler that compares the edited mood with the original and either raises the discard
 * dialog or calls onBack directly.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class MoodBackCheckAction(
    private val originMood: MoodEditActivity.ShareMoodData,
    private val onBack: () -> Unit,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowDialog(showDialog, originMood != readUiMood(uiMoodState))
        // Reads back the flag just set, so onBack runs only when nothing changed.
        if (!isShowDialog(showDialog)) {
            onBack()
        }
    }
}
