/*
 * Closes the bottom sheet only by setting the shared showSheet flag to false.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState

// DismissSheetClick 关闭底部 Sheet
class DismissSheetClick(private val showSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showSheet.value = false }
}
