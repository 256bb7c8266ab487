/*
 * Row types for a visit-history list: either a wrapped post grid item or one of three stateless
 * markers for loading, error and end.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem

sealed class StrollPostVisitHistoryListItem {
    data class Post(val item: StrollPostGridItem) : StrollPostVisitHistoryListItem()

    data object Loading : StrollPostVisitHistoryListItem()

    data object Error : StrollPostVisitHistoryListItem()

    data object End : StrollPostVisitHistoryListItem()
}
