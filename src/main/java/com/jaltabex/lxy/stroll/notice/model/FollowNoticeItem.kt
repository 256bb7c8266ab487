/*
 * Holds one follow notification: the shared NoticeItem fields plus an integer followType, and
 * @Keep keeps the class from being removed by shrinking.
 */
package com.jaltabex.lxy.stroll.notice.model

import androidx.annotation.Keep

@Keep
data class FollowNoticeItem(
    override val id: String,
    override val userUid: String,
    override val userName: String,
    override val userAvatar: String,
    override val timestamp: Long,
    override val isRead: Boolean,
    val followType: Int
) : NoticeItem()
