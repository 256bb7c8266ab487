/*
 * Implements the comment repository on top of the app's network gateway. Each method switches to
 * the IO dispatcher, turns string ids and cursors into Long values, builds a typed API request and
 * sends it through gateway.request inside ioGet. List loads map the returned items into
 * CommentItem objects and wrap them in a CommentPageResult whose cursor and has-next flag come
 * from the response's nextVersion and item list. Like and unlike return true whenever the request
 * returns without throwing, while feedback and delete turn any thrown failure into false. No state
 * is kept between calls; the gateway is read from appManager on every call.
 */
package com.jaltabex.lxy.stroll.comment.repository

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentDelete
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentFeedback
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentPublish
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentUnlike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollReplyList
import com.jaltabex.lxy.api.stroll.apiStrollCommentDelete
import com.jaltabex.lxy.api.stroll.apiStrollCommentFeedback
import com.jaltabex.lxy.api.stroll.apiStrollCommentList
import com.jaltabex.lxy.api.stroll.apiStrollCommentLike
import com.jaltabex.lxy.api.stroll.apiStrollCommentPublish
import com.jaltabex.lxy.api.stroll.apiStrollCommentUnlike
import com.jaltabex.lxy.api.stroll.apiStrollReplyList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.model.CommentPageResult
import com.jaltabex.lxy.stroll.comment.model.PostCommentRequest
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.util.toStrollNextCursor
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 闲逛评论仓库的真实实现
 *
 * 调用网络层接口完成加载、点赞、取消点赞、发布、删除和反馈
 */
class RealCommentRepository : ICommentRepository {

    override suspend fun loadRootComments(
        targetId: String,
        targetUid: String,
        cursor: String?,
        pageSize: Int
    ): CommentPageResult<CommentItem> = withContext(Dispatchers.IO) {
        // A missing or unparsable id becomes 0L, so "abc" is sent as 0; a null cursor on the first
        // page is also sent as 0.
        val targetIdLong = targetId.toLongOrNull() ?: 0L
        val cursorLong = cursor?.toLongOrNull() ?: 0L

        val gateway = appManager.network.gateway
        val api = apiStrollCommentList(targetIdLong, cursorLong)
        val response = ioGet {
            gateway.request(api, ApiStrollCommentList.Response.Data::class)
        }.model

        // A null comment list becomes an empty page; targetId and targetUid are passed through so
        // each item carries the target it belongs to.
        val comments = response.comments?.map { it.toCommentItem(targetId, targetUid) }
            ?: emptyList()

        // The next cursor and has-next flag are both derived from nextVersion together with the
        // same comment list, and the total is the server's totalCount.
        CommentPageResult(
            comments,
            toStrollNextCursor(response.nextVersion, response.comments),
            hasStrollNextPage(response.nextVersion, response.comments),
            response.totalCount
        )
    }

    override suspend fun loadReplies(
        targetId: String,
        targetUid: String,
        rootCommentId: String,
        cursor: String?,
        pageSize: Int
    ): CommentPageResult<CommentItem> = withContext(Dispatchers.IO) {
        // The reply list request is keyed only by the root comment id; targetId and targetUid are
        // never sent and serve only to label the mapped replies.
        val rootCommentIdLong = rootCommentId.toLongOrNull() ?: 0L
        val cursorLong = cursor?.toLongOrNull() ?: 0L

        val gateway = appManager.network.gateway
        val api = apiStrollReplyList(rootCommentIdLong, cursorLong)
        val response = ioGet {
            gateway.request(api, ApiStrollReplyList.Response.Data::class)
        }.model

        val replies = response.replies?.map { it.toCommentItem(targetId, targetUid) }
            ?: emptyList()

        // The count passed here is the number of replies in this page, or 0 when the list is null,
        // not a server-side total.
        CommentPageResult(
            replies,
            toStrollNextCursor(response.nextVersion, response.replies),
            hasStrollNextPage(response.nextVersion, response.replies),
            response.replies?.size ?: 0
        )
    }

    override suspend fun postComment(request: PostCommentRequest): CommentItem? = withContext(Dispatchers.IO) {
        val targetIdLong = request.targetId.toLongOrNull() ?: 0L
        // A null or unparsable rootCommentId is sent as 0, and a null replyToUid is sent as an
        // empty string.
        val rootCommentIdLong = request.rootCommentId?.toLongOrNull() ?: 0L

        val gateway = appManager.network.gateway
        val api = apiStrollCommentPublish(
            targetIdLong,
            request.content,
            rootCommentIdLong,
            request.replyToUid ?: "",
            request.mediaList,
        )
        val response = ioGet {
            gateway.request(api, ApiStrollCommentPublish.Response.Data::class)
        }.model

        // Returns null when the response carries no comment object; otherwise the item is labelled
        // with the request's target id and uid.
        response.comment?.toCommentItem(request.targetId, request.targetUid)
    }

    override suspend fun likeComment(commentId: String, authorId: String): Boolean = withContext(Dispatchers.IO) {
        val commentIdLong = commentId.toLongOrNull() ?: 0L

        val gateway = appManager.network.gateway
        val api = apiStrollCommentLike(commentIdLong, authorId)
        // The response is discarded; reaching the next line is the only success signal, so any
        // exception from the request propagates to the caller.
        ioGet {
            gateway.request(api, ApiStrollCommentLike.Response::class)
        }

        true
    }

    override suspend fun unlikeComment(commentId: String, authorId: String): Boolean = withContext(Dispatchers.IO) {
        val commentIdLong = commentId.toLongOrNull() ?: 0L

        val gateway = appManager.network.gateway
        val api = apiStrollCommentUnlike(commentIdLong, authorId)
        ioGet {
            gateway.request(api, ApiStrollCommentUnlike.Response::class)
        }

        true
    }

    override suspend fun feedbackComment(
        postId: String,
        authorId: String,
        commentId: String,
        commentAuthorId: String
    ): Boolean = withContext(Dispatchers.IO) {
        val postIdLong = postId.toLongOrNull() ?: 0L
        val commentIdLong = commentId.toLongOrNull() ?: 0L

        // Any exception thrown while reading the gateway, building the request or sending it is
        // caught and reported as false.
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiStrollCommentFeedback(
                postIdLong,
                authorId,
                commentIdLong,
                commentAuthorId,
            )
            ioGet {
                gateway.request(api, ApiStrollCommentFeedback.Response::class)
            }

            true
        }.getOrDefault(false)
    }

    override suspend fun deleteComment(targetId: String, commentId: String): Boolean = withContext(Dispatchers.IO) {
        // Unlike feedback, the id parsing is also inside runCatching, though toLongOrNull does not
        // throw, so only gateway and request failures yield false.
        runCatching {
            val targetIdLong = targetId.toLongOrNull() ?: 0L
            val commentIdLong = commentId.toLongOrNull() ?: 0L

            val gateway = appManager.network.gateway
            val api = apiStrollCommentDelete(targetIdLong, commentIdLong)
            ioGet {
                gateway.request(api, ApiStrollCommentDelete.Response::class)
            }

            true
        }.getOrDefault(false)
    }
}
