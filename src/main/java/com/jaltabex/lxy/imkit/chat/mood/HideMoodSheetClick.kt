/*
 * Hides the bottom sheet on click by passing its captured scope, showSheet flag and SheetState to
 * hideSheet; the opt-in covers experimental SheetState.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

// HideMoodSheetClick 点击时隐藏底部 Sheet
class HideMoodSheetClick(
    private val scope: CoroutineScope,
    private val showSheet: MutableState<Boolean>,
    private val sheetState: SheetState
) : () -> Unit {
    override fun invoke() { hideSheet(scope, showSheet, sheetState) }
}
