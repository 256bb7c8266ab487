/*
 * Models a favorite notification as a StrollNotification, passing 3 as its third argument. parse
 * builds it from a message id, a creation time and a JSON extension object.
 */
package com.jaltabex.lxy.stroll.model

import org.json.JSONObject

data class FavoriteNotification(
    override val mid: String,
    override val createTime: Long,
    val authorId: String,
    val authorName: String,
    val authorAvatar: String,
    val postId: Long,
    val postCoverUrl: String,
    val actionTime: Long
) : StrollNotification(mid, createTime, 3) {
    companion object {
        /**
         * Yields null only for a null extension. Absent keys become org.json opt defaults rather
         * than failing.
         */
        fun parse(mid: String, createTime: Long, extension: JSONObject?): FavoriteNotification? {
            if (extension == null) return null
            return FavoriteNotification(
                mid = mid,
                createTime = createTime,
                authorId = extension.optString("authorId"),
                authorName = extension.optString("authorName"),
                authorAvatar = extension.optString("authorAvatar"),
                postId = extension.optLong("postId"),
                postCoverUrl = extension.optString("postCoverUrl"),
                actionTime = extension.optLong("actionTime")
            )
        }
    }
}
