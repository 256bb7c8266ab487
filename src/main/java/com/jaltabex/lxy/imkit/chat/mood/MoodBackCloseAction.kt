package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class MoodBackCloseAction(
    private val originMood: MoodEditActivity.ShareMoodData,
    private val onBack: () -> Unit,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Ask before leaving only when the mood was changed and is not the blank default "mood" entry.
        setShowDialog(
            showDialog,
            originMood != readUiMood(uiMoodState) &&
                (
                    readUiMood(uiMoodState).emoCode != "mood" ||
                        readUiMood(uiMoodState).emoText.trim().isNotEmpty()
                ),
        )
        // A blank entry is emoCode "mood" with whitespace-only text, such as "  ". It leaves at
        // once even when changed.
        if (!isShowDialog(showDialog)) {
            onBack()
        }
    }
}
