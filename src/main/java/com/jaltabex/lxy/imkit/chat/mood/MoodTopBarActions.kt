/*
 * Top-bar action slot: a more button, enabled only when moodId is positive, that opens the sheet
 * through MoodMoreClickAction and shows MoodMoreIconContent.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Suppress("ktlint:standard:function-naming")
internal class MoodTopBarActions(
    private val showSheet: MutableState<Boolean>,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
) {
    @Composable
    fun RowScope.Content() {
        // Remembered with no keys, so the first showSheet holder stays bound for as long as this
        // stays in composition.
        val onClick = remember { MoodMoreClickAction(showSheet) }
        IconButton(
            onClick = onClick,
            enabled = readUiMood(uiMoodState).moodId > 0,
            content = { MoodMoreIconContent(uiMoodState).Content() },
        )
    }
}
