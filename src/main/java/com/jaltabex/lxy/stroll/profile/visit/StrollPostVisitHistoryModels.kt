/*
 * Maps visit-list response data into a result: a null post list becomes empty, and an unparseable
 * nextVersion string such as "abc" becomes 0.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisitList
import com.jaltabex.lxy.stroll.profile.model.toStrollPostGridItem

fun ApiStrollPostVisitList.Response.Data.toStrollPostVisitHistoryResult(): StrollPostVisitHistoryResult {
    return StrollPostVisitHistoryResult(
        posts = posts?.map { it.toStrollPostGridItem() } ?: emptyList(),
        nextVersion = nextVersion.toLongOrNull() ?: 0L
    )
}
