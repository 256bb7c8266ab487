/*
 * Handles delete in the more-actions popup by passing the draft's moodId to
 * viewmodel.overMoodToServer, then logging the click.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.State

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId

// DeleteMoodClick 更多操作弹窗 "删除" 点击
class DeleteMoodClick(
    private val viewmodel: MoodEditVM,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>
) : () -> Unit {
    override fun invoke() {
        // moodId is read from the state holder at click time, not captured when the callback is
        // built.
        viewmodel.overMoodToServer(uiMoodState.value.moodId)
        appManager.monitor.event.onClick(EventId.KX_MOOD_MOREACTION_POPUP_CLICK, mapOf("active" to "delete"))
    }
}
