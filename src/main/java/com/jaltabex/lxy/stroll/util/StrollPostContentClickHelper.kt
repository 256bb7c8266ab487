/*
 * Routes a full-text click: it first reports the post visit with the given source, then runs the
 * click callback.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.stroll.model.PostItem

object StrollPostContentClickHelper {

    fun handleFullTextClick(
        postItem: PostItem,
        source: String,
        reportVisit: (PostItem, String) -> Unit = StrollPostVisitReporter::reportPostVisit,
        onClick: (PostItem) -> Unit,
    ) {
        reportVisit(postItem, source)
        onClick(postItem)
    }
}
