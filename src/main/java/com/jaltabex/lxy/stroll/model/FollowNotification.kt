/*
 * Builds a follow notification from a message id, a creation time and a JSON extension object, and
 * passes the fixed type code 4 to the StrollNotification base.
 */
package com.jaltabex.lxy.stroll.model

import org.json.JSONObject

data class FollowNotification(
    override val mid: String,
    override val createTime: Long,
    val authorId: String,
    val nickname: String,
    val avatar: String,
    val followType: Int,
) : StrollNotification(mid, createTime, 4) {
    companion object {
        fun parse(mid: String, createTime: Long, extension: JSONObject?): FollowNotification? {
            // A missing extension yields null. Absent keys fall back to org.json defaults instead
            // of failing.
            if (extension == null) return null
            return FollowNotification(
                mid = mid,
                createTime = createTime,
                authorId = extension.optString("authorId"),
                nickname = extension.optString("nickname"),
                avatar = extension.optString("avatar"),
                followType = extension.optInt("followType"),
            )
        }
    }
}
