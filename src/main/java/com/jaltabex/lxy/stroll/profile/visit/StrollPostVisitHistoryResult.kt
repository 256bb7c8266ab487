/*
 * One page of visit history: the mapped posts plus the response's parsed nextVersion.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem

data class StrollPostVisitHistoryResult(
    val posts: List<StrollPostGridItem>,
    val nextVersion: Long
)
