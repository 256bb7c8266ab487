/*
 * Builds the bottom sheet body: three remembered callbacks for saving, updating and hiding are
 * each created once per key set and handed to SubmitSheet.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.jaltabex.lxy.uikit.widget.MoodItemData

import kotlinx.coroutines.CoroutineScope

@Suppress("ktlint:standard:function-naming")
internal class MoodSheetContent(
    private val scope: CoroutineScope,
    private val rowState: LazyListState,
    private val viewmodel: MoodEditVM,
    private val sheetState: SheetState,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
    private val emojis: MutableState<List<MoodItemData>>,
    private val showSheet: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        val onSave =
            remember(scope, rowState, viewmodel, sheetState) {
                MoodSheetSaveAction(scope, viewmodel, emojis, rowState, showSheet, sheetState)
            }
        val onUpdate =
            remember(viewmodel, uiMoodState) {
                MoodSheetUpdateAction(viewmodel, uiMoodState)
            }
        val onHide =
            remember(scope, sheetState) {
                MoodSheetHideAction(scope, showSheet, sheetState)
            }
        SubmitSheet(onSave, onUpdate, onHide)
    }
}
