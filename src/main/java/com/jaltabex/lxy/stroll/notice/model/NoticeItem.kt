package com.jaltabex.lxy.stroll.notice.model

/**
 * One row of the stroll notice lists: who acted (user*), when, and whether it was read.
 */
abstract class NoticeItem {
    abstract val id: String
    abstract val userUid: String
    abstract val userName: String
    abstract val userAvatar: String
    abstract val timestamp: Long
    abstract val isRead: Boolean
}
