/*
 * Stateless paging checks: another page is requested only for a non-empty author, with more data
 * left and no load running.
 */
package com.jaltabex.lxy.stroll.profile.visit

object StrollPostVisitHistoryLoadMorePolicy {
    fun canLoadMore(
        authorId: String,
        hasMore: Boolean,
        isLoading: Boolean,
        isLoadingMore: Boolean
    ): Boolean = authorId.isNotEmpty() && hasMore && !isLoading && !isLoadingMore

    /**
     * Load-more may finish only once the main load has stopped.
     */
    fun shouldFinishLoadMore(isLoading: Boolean): Boolean = !isLoading
}
