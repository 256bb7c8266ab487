package com.jaltabex.lxy.stroll.notice.model

/**
 * What a notice list page shows: loading, a page of items (with paging info) or an error.
 */
sealed class NoticeListState<out T> {
    data object Loading : NoticeListState<Nothing>()

    data class Success<T>(
        val items: List<T>,
        val hasMore: Boolean,
        val nextPage: Int
    ) : NoticeListState<T>()

    data class Error(val message: String) : NoticeListState<Nothing>()
}
