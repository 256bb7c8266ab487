/*
 * Declares the suspend operations for comments on a target: cursor-paged loading of root comments
 * and of the replies under one root comment, posting from a PostCommentRequest, and like, unlike,
 * delete and feedback actions that each report a Boolean.
 */
package com.jaltabex.lxy.stroll.comment.repository

import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.model.CommentPageResult
import com.jaltabex.lxy.stroll.comment.model.PostCommentRequest

/** Repository interface for comment operations. */
interface ICommentRepository {
    suspend fun loadRootComments(targetId: String, targetUid: String, cursor: String? = null, pageSize: Int = 20): CommentPageResult<CommentItem>
    /**
     * Replies are paged separately for each rootCommentId, with a default page size of 10, against
     * 20 for root comments.
     */
    suspend fun loadReplies(targetId: String, targetUid: String, rootCommentId: String, cursor: String? = null, pageSize: Int = 10): CommentPageResult<CommentItem>
    suspend fun postComment(request: PostCommentRequest): CommentItem?
    suspend fun likeComment(commentId: String, authorId: String): Boolean
    suspend fun unlikeComment(commentId: String, authorId: String): Boolean
    suspend fun deleteComment(targetId: String, commentId: String): Boolean
    suspend fun feedbackComment(postId: String, authorId: String, commentId: String, commentAuthorId: String): Boolean
}
