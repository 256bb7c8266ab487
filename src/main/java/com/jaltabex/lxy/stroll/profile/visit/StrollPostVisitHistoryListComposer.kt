/*
 * Flattens the loaded posts and the load-more state into the adapter's rows. It makes one Post row
 * per post, in input order, followed by at most one footer row.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem

object StrollPostVisitHistoryListComposer {

    fun compose(
        posts: List<StrollPostGridItem>,
        loadMoreState: StrollPostVisitHistoryLoadMoreState
    ): List<StrollPostVisitHistoryListItem> {
        val items = mutableListOf<StrollPostVisitHistoryListItem>()
        posts.forEach { item ->
            items += StrollPostVisitHistoryListItem.Post(item)
        }
        // With no posts the footer is dropped whatever the state, so an empty list stays empty
        // instead of showing only a loading, error or end row.
        if (posts.isEmpty()) return items

        when (loadMoreState) {
            // HIDDEN adds no footer row.
            StrollPostVisitHistoryLoadMoreState.HIDDEN -> Unit
            StrollPostVisitHistoryLoadMoreState.LOADING -> {
                items += StrollPostVisitHistoryListItem.Loading
            }
            StrollPostVisitHistoryLoadMoreState.ERROR -> {
                items += StrollPostVisitHistoryListItem.Error
            }
            StrollPostVisitHistoryLoadMoreState.END -> {
                items += StrollPostVisitHistoryListItem.End
            }
        }
        return items
    }
}
