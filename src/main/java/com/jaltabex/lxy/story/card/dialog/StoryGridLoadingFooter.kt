/*
 * Produces the story grid's footer content, which hands the paging items to PagingLoadMoreLayout
 * with an empty trailing lambda that adds nothing.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.jaltabex.compose.ui.PagingLoadMoreLayout
import com.jaltabex.lxy.story.data.StoryCardData

internal fun StoryGridLoadingFooter(pagingItems: LazyPagingItems<StoryCardData>): @Composable LazyGridItemScope.() -> Unit {
    return {
        PagingLoadMoreLayout(
            pagingItems
        ) {
        }
    }
}
