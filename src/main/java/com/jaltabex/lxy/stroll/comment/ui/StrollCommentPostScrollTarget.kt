/*
 * The possible scroll outcomes after posting: keep the current position, or reveal one comment by
 * its id.
 */
package com.jaltabex.lxy.stroll.comment.ui

sealed class StrollCommentPostScrollTarget {
    data object PreserveCurrentPosition : StrollCommentPostScrollTarget()

    data class RevealComment(
        val commentId: String
    ) : StrollCommentPostScrollTarget()
}
