/*
 * Handles new in the more-actions popup: resets the emoji selection and draft, scrolls the
 * recent-mood row to its first item, hides the sheet and logs the click.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.widget.MoodItemData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// MoodMoreNewClick 更多操作弹窗 "新增" 点击
class MoodMoreNewClick(
    private val scope: CoroutineScope,
    private val viewmodel: MoodEditVM,
    private val emojis: MutableState<List<MoodItemData>>,
    private val rowState: LazyListState,
    private val showSheet: MutableState<Boolean>,
    private val sheetState: SheetState
) : () -> Unit {
    override fun invoke() {
        // Only entries whose emotionCode is "mood" stay checked; every other entry is unchecked.
        emojis.value = emojis.value.map { it.copy(checked = it.emotionCode == "mood") }
        // Scrolling suspends, so it runs in its own launched coroutine, and the steps below do not
        // wait for it to finish.
        scope.launch { scrollRowToStart(rowState) }
        // A default-constructed ShareMoodData replaces the whole draft, not single fields.
        viewmodel.updateState(MoodEditActivity.ShareMoodData())
        hideSheet(scope, showSheet, sheetState)
        appManager.monitor.event.onClick(EventId.KX_MOOD_MOREACTION_POPUP_CLICK, mapOf("active" to "new"))
    }
}
