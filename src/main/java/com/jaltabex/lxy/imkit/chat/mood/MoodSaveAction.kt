/*
 * Save handler that passes the view model, emoji list and mood state holder to saveMood; it reads
 * no values itself.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.jaltabex.lxy.uikit.widget.MoodItemData

internal class MoodSaveAction(
    private val viewmodel: MoodEditVM,
    private val emojis: MutableState<List<MoodItemData>>,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
) : () -> Unit {
    override fun invoke() {
        saveMood(viewmodel, emojis, uiMoodState)
    }
}
