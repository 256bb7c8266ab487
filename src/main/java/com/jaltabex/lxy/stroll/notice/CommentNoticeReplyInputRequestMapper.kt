/*
 * Builds a reply input request from a notice item, taking the post fields straight from the item
 * and the reply target from CommentNoticeMapper.toReplyTarget.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.stroll.notice.model.CommentNoticeItem

internal object CommentNoticeReplyInputRequestMapper {

    fun fromItem(item: CommentNoticeItem): CommentNoticeReplyInputRequest {
        return CommentNoticeReplyInputRequest(
            postId = item.postId,
            postUid = item.postAuthorId,
            replyTarget = CommentNoticeMapper.toReplyTarget(item)
        )
    }
}
