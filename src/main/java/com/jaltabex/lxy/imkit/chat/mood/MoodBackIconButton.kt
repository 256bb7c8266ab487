/*
 * Top-bar back arrow whose click runs MoodBackCloseAction, which raises the discard dialog only
 * for a changed, non-blank mood and otherwise calls onBack.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Suppress("ktlint:standard:function-naming")
internal class MoodBackIconButton(
    private val originMood: MoodEditActivity.ShareMoodData,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
    private val onBack: () -> Unit,
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        val onClick =
            remember(originMood, uiMoodState, onBack) {
                MoodBackCloseAction(originMood, onBack, uiMoodState, showDialog)
            }
        IconButton(
            onClick = onClick,
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            },
        )
    }
}
