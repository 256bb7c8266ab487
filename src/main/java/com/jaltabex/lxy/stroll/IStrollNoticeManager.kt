/*
 * Declares how stroll notices are received, how unread counts are cleared per type or all at once,
 * and how the unread total is fetched.
 */
package com.jaltabex.lxy.stroll

import com.jaltabex.lxy.core.IManager

interface IStrollNoticeManager: IManager {

    /**
     * 接收通知
     */
    fun receiveNotice(type: StrollNotice, ext: String)

    /**
     * 清空消息未读数
     * @param type 消息类型
     */
    fun clearNoticeUnRead(type: StrollNotice = StrollNotice.TYPE_ALL)

    /**
     * 获取通知未读数量
     */
    suspend fun getUnreadNoticeCount(): Int?
}
