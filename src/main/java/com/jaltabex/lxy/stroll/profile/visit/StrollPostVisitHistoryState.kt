/*
 * Immutable screen state holding the raw posts alongside the list rows, plus paging flags. hasMore
 * starts true so the first load-more check can pass once an author is set.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem

data class StrollPostVisitHistoryState(
    val isLoading: Boolean = false,
    val posts: List<StrollPostGridItem> = emptyList(),
    val items: List<StrollPostVisitHistoryListItem> = emptyList(),
    val hasMore: Boolean = true,
    val loadMoreState: StrollPostVisitHistoryLoadMoreState = StrollPostVisitHistoryLoadMoreState.HIDDEN,
    val errorMessage: String? = null
)
