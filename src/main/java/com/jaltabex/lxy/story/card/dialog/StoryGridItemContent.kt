/*
 * Builds the per-index cell content for a lazy grid of paged story cards: each cell shows a
 * StoryItemView for the paged item alongside currentData, and a click opens StoryDetailActivity.
 */
package com.jaltabex.lxy.story.card.dialog

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.detail.StoryDetailActivity

internal fun StoryGridItemContent(
    pagingItems: LazyPagingItems<StoryCardData>,
    currentData: StoryCardData,
    context: Context
): @Composable LazyGridItemScope.(index: Int) -> Unit {
    return { index ->
        val data = pagingItems[index]!!
        StoryItemView(
            item = data,
            currentData
        ) {
            // A missing uid falls back to an empty string and a missing storyId to 0L.
            StoryDetailActivity.actionStart(
                context,
                data.uid ?: "",
                data.storyId ?: 0L,
                StoryFromType.StoryDetailForSheetDialog,
                null
            )
        }
    }
}
