/*
 * Builds a like notification from a message id, a creation time and a JSON extension, and tags it
 * with type code 1 for the StrollNotification base.
 */
package com.jaltabex.lxy.stroll.model

import org.json.JSONObject

data class LikeNotification(
    override val mid: String,
    override val createTime: Long,
    val authorId: String,
    val authorName: String,
    val authorAvatar: String,
    val postId: Long,
    val postCoverUrl: String,
    val actionTime: Long,
) : StrollNotification(mid, createTime, 1) {
    companion object {
        fun parse(mid: String, createTime: Long, extension: JSONObject?): LikeNotification? {
            // A null extension means no notification. Missing keys take org.json defaults, so
            // postId and actionTime become 0 rather than throwing.
            if (extension == null) return null
            return LikeNotification(
                mid = mid,
                createTime = createTime,
                authorId = extension.optString("authorId"),
                authorName = extension.optString("authorName"),
                authorAvatar = extension.optString("authorAvatar"),
                postId = extension.optLong("postId"),
                postCoverUrl = extension.optString("postCoverUrl"),
                actionTime = extension.optLong("actionTime"),
            )
        }
    }
}
