/*
 * Supplies the grid's load-more footer, bound to the same paged items, with an end callback that
 * does nothing.
 */
package com.jaltabex.lxy.story.topic

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.jaltabex.compose.ui.PagingLoadMoreLayout
import com.jaltabex.lxy.story.data.StoryCardData

class TopicGridFooterContent(
    private val pagingItems: LazyPagingItems<StoryCardData>
) {

    /**
     * As a LazyGridItemScope extension, it can only be called inside a grid item.
     */
    @Composable
    fun LazyGridItemScope.Footer() {
        PagingLoadMoreLayout(
            pagingItems = pagingItems,
            loadMoreEnd = {}
        )
    }
}
