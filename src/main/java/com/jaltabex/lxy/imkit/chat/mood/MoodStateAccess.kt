package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** The mood currently shown on the mood edit screen. */
internal fun readUiMood(state: State<MoodEditActivity.ShareMoodData>): MoodEditActivity.ShareMoodData = state.value

/** Shows or hides the leave-without-saving dialog. */
internal fun setShowDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

internal fun isShowDialog(state: State<Boolean>): Boolean = state.value

/** Shows or hides the more-actions sheet. */
internal fun setShowSheet(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}
