/*
 * Turns an org.json notification object into one of four typed notifications chosen by its subType
 * field, and gives each sub-type a display label. The companion's fromJson reads the shared fields
 * once and passes them, with the optional extension object, to the parse function of the matching
 * subclass.
 */
package com.jaltabex.lxy.stroll.model

import org.json.JSONObject

sealed class StrollNotification(
    open val mid: String,
    open val createTime: Long,
    open val subType: Int
) {
    /**
     * Any subType outside 1 to 4 falls to the unknown label rather than throwing.
     */
    fun getTypeDesc(): String = when (subType) {
        SUB_TYPE_LIKE -> "点赞"
        SUB_TYPE_COMMENT -> "评论"
        SUB_TYPE_FAVORITE -> "收藏"
        SUB_TYPE_FOLLOW -> "关注"
        else -> "未知"
    }

    companion object {
        const val MESSAGE_TYPE_STROLL = 141

        const val SUB_TYPE_LIKE = 1
        const val SUB_TYPE_COMMENT = 2
        const val SUB_TYPE_FAVORITE = 3
        const val SUB_TYPE_FOLLOW = 4

        fun fromJson(json: JSONObject): StrollNotification? {
            // A missing subType becomes -1, so fromJson returns null for it; a missing mid becomes
            // an empty string and a missing createTime becomes 0.
            val subType = json.optInt("subType", -1)
            val mid = json.optString("mid")
            val createTime = json.optLong("createTime")
            // This is null when the key is absent or its value is not a JSON object, and it is
            // passed on as is.
            val extension = json.optJSONObject("extension")

            return when (subType) {
                SUB_TYPE_LIKE -> LikeNotification.parse(mid, createTime, extension)
                SUB_TYPE_COMMENT -> CommentNotification.parse(mid, createTime, extension)
                SUB_TYPE_FAVORITE -> FavoriteNotification.parse(mid, createTime, extension)
                SUB_TYPE_FOLLOW -> FollowNotification.parse(mid, createTime, extension)
                else -> null
            }
        }
    }
}
