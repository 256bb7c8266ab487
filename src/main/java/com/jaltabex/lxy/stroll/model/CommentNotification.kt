/*
 * Models a comment or reply notification as a StrollNotification, passing 2 as its third argument.
 * parse builds it from a message id, a creation time and a JSON extension object.
 */
package com.jaltabex.lxy.stroll.model

import org.json.JSONObject

data class CommentNotification(
    override val mid: String,
    override val createTime: Long,
    val authorId: String,
    val authorName: String,
    val authorAvatar: String,
    val commentType: Int,           // 1=评论作品, 2=回复评论
    val commentId: Long,
    val content: String,            // 评论/回复文字内容
    val postId: Long,
    val postCoverUrl: String,
    val commentTime: Long
) : StrollNotification(mid, createTime, 2) {
    companion object {
        const val COMMENT_TYPE_POST: Int = 1  // 评论作品
        const val COMMENT_TYPE_REPLY: Int = 2 // 回复评论

        /**
         * Returns null only when extension is null. Missing keys fall back to org.json's opt
         * defaults, so a partial payload still yields an object.
         */
        fun parse(mid: String, createTime: Long, extension: JSONObject?): CommentNotification? {
            if (extension == null) return null
            return CommentNotification(
                mid = mid,
                createTime = createTime,
                authorId = extension.optString("authorId"),
                authorName = extension.optString("authorName"),
                authorAvatar = extension.optString("authorAvatar"),
                commentType = extension.optInt("commentType", 1),
                commentId = extension.optLong("commentId"),
                content = extension.optString("content"),
                postId = extension.optLong("postId"),
                postCoverUrl = extension.optString("postCoverUrl"),
                commentTime = extension.optLong("createTime")
            )
        }
    }
}
