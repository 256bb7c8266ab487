package com.jaltabex.lxy.gallery.browser.imp

/**
 * 用于设置媒体打赏的实现
 */
interface IMediaReward {
    /**
     * 用于设置当前媒体打赏到聊天
     */
    fun rewardToChat()
}
