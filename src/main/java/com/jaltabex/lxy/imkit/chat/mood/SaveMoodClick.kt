/*
 * Save-button click callback; btnEnable is captured when the instance is built, so a disabled
 * snapshot turns every click into a no-op.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.jaltabex.lxy.uikit.widget.MoodItemData

// SaveMoodClick 保存按钮点击: 启用时保存心情
class SaveMoodClick(
    private val btnEnable: Boolean,
    private val viewmodel: MoodEditVM,
    private val emojis: MutableState<List<MoodItemData>>,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>
) : () -> Unit {
    override fun invoke() { if (btnEnable) saveMood(viewmodel, emojis, uiMoodState) }
}
