/*
 * Draws one grid cell for a history entry from a given string and the entry's orgiUrl; tapping the
 * cell opens AiTmpDetailActivity's share flow with a string, that orgiUrl and the tag "history".
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.content.Context

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.jaltabex.lxy.ai.workshop.bean.HistoryItemData
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.HistoryDetailGridItem

internal class GridItemContent(private val itemData: HistoryItemData,
    private val context: Context) {

    @Composable
    fun BoxScope.Content(it: String) {
        HistoryDetailGridItem(it, itemData.orgiUrl) {
            AiTmpDetailActivity.launchAiShare(context, it, itemData.orgiUrl, "history")
        }
    }
}
