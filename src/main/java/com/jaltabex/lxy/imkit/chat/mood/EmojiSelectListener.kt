/*
 * Emoji tap callback that updates both the shared emoji list and the view model's draft from the
 * tapped item's emotionCode.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.jaltabex.lxy.uikit.widget.MoodItemData

// EmojiSelectListener 心情 emoji 单选: 匹配的置 true，其余置 false，并更新草稿 emotionCode
class EmojiSelectListener(
    private val viewmodel: MoodEditVM,
    private val emojis: MutableState<List<MoodItemData>>,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>
) : (MoodItemData) -> Unit {
    override fun invoke(mo: MoodItemData) {
        // 更新选中状态
        emojis.value = emojis.value.map { it.copy(checked = it.emotionCode == mo.emotionCode) }
        // update state
        viewmodel.updateState(uiMoodState.value.copy(emoCode = mo.emotionCode))
    }
}
