/*
 * Adds fixed vertical space as a lazy list item.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.HistoryListSpacer() {
    // Only the height is set, so the spacer has zero width and pushes later items down by 24.5.dp.
    Spacer(Modifier.height(24.5.dp))
}
