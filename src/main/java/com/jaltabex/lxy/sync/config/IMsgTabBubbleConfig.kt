/*
 * Message-tab bubble settings: an enable flag, image and link URLs, a close-button flag and a
 * start/hide time window. canShow gives the final decision on showing the bubble.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

@Keep
interface IMsgTabBubbleConfig {
    fun canShow(): Boolean

    /**
     * 是否有效
     */
    val enable: Boolean

    /**
     * 显示素材的url
     */
    val bubbleUrl: String

    /**
     * 点击跳转链接
     */
    val actionUrl: String

    /**
     * 是否显示关闭
     */
    val showClose: Boolean

    /**
     * 开始显示的时间
     */
    val startTs: Long

    /**
     * 结束显示的时间
     */
    val hideTs: Long
}
