/*
 * Defines a Room table row for story notifications, stored in tb_story_message. The caller
 * supplies msgId as the primary key, and msgType holds one of the companion type codes. Read
 * state, sender, story details and extraStr are optional columns.
 */
package com.jaltabex.lxy.story.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_story_message")
data class StoryMessage(
    @PrimaryKey(autoGenerate = false)
    val msgId: String,//消息id
    val msgType: Int,//消息类型 1-评论 2-点赞 3-回复 4-关注 5-删除
    val content: String,

    val hasRead: Int = 0, //是否已经读

    val timeStr: String? = null,
    val contentUid: String? = null,
    val userAvatarUrl: String? = null,
    val userNickName: String? = null,
    val storyId: String? = null,
    val storyUid: String? = null,
    val storyPicUrl: String? = null,
    val extraStr: String? = null,

    val createTimestamp: Long = System.currentTimeMillis(),// 数据 创建的时间
    val updateTimestamp: Long = System.currentTimeMillis(), // 数据 更新的时间
) {
    /**
     * These are the msgType codes; nothing in this entity checks that a stored value is one of
     * them.
     */
    companion object {
        /**
         * 评论
         */
        const val MESSAGE_TYPE_COMMENT = 1

        /**
         * 点赞
         */
        const val MESSAGE_TYPE_LIKE = 2

        /**
         * 回复
         */
        const val MESSAGE_TYPE_REPLY = 3

        /**
         * 需要关注
         */
        const val MESSAGE_TYPE_ATTENTION = 4

        /**
         * 删除
         */
        const val MESSAGE_TYPE_DELETE = 5
    }
}
