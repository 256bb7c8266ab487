/*
 * Applies a new like state and count to every comment with the given id across root comments,
 * loaded replies and preview replies. It returns new collections together with a changed flag,
 * while non-matching items and map keys stay as they are.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentItem

internal object StrollCommentLikeStateHelper {

    fun applyLikeState(
        rootComments: List<CommentItem>,
        loadedReplies: Map<String, List<CommentItem>>,
        previewRepliesByRootId: Map<String, List<CommentItem>>,
        commentId: String,
        isLiked: Boolean,
        likeCount: Int
    ): UpdatedCommentLikeState {
        val nextRootComments = rootComments.map { comment ->
            if (comment.commentId == commentId) {
                comment.copy(isLiked = isLiked, likeCount = likeCount)
            } else {
                comment
            }
        }
        // The same id can match in several collections, for example a reply held both in loaded
        // replies and in preview replies, and each match is updated.
        val nextLoadedReplies = loadedReplies.mapValues { (_, replies) ->
            replies.map { reply ->
                if (reply.commentId == commentId) {
                    reply.copy(isLiked = isLiked, likeCount = likeCount)
                } else {
                    reply
                }
            }
        }
        val nextPreviewRepliesByRootId = previewRepliesByRootId.mapValues { (_, replies) ->
            replies.map { reply ->
                if (reply.commentId == commentId) {
                    reply.copy(isLiked = isLiked, likeCount = likeCount)
                } else {
                    reply
                }
            }
        }
        // The collections are compared by equality, so changed is false when no id matched or when
        // each copied item equals its original.
        val changed = nextRootComments != rootComments ||
            nextLoadedReplies != loadedReplies ||
            nextPreviewRepliesByRootId != previewRepliesByRootId
        return UpdatedCommentLikeState(
            changed,
            nextRootComments,
            nextLoadedReplies,
            nextPreviewRepliesByRootId
        )
    }
}
