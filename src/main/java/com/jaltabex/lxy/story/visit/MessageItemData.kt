/*
 * Carries one message row for display: type holds one of the companion codes, and the nullable
 * fields default to null so callers can leave them out.
 */
package com.jaltabex.lxy.story.visit

data class MessageItemData(
    val avatarUrl: String?,
    val title: String,
    val time: String,
    val content: String, //评论或者被点赞等等的消息内容
    val type: Int, // 消息类型：1评论、2点赞、3回复、4关注、5删除
    val picUrl: String? = null,
    val userId: String? = null,
    val storyId: String? = null,
    val storyUid: String? = null, //动态对应的Uid
    val msgId: String? = null,
) {
    companion object {
        const val MESSAGE_TYPE_COMMENT = 1
        const val MESSAGE_TYPE_LIKE = 2
        const val MESSAGE_TYPE_REPLY = 3
        const val MESSAGE_TYPE_ATTENTION = 4
        const val MESSAGE_TYPE_DELETE = 5
    }
}
