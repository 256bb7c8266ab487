/*
 * String values identifying the share channels used in Stroll events.
 */
package com.jaltabex.lxy.stroll.util

/**
 * Stroll 分享渠道常量。
 */
object StrollEventChannel {
    const val WECHAT = "wechat"
    const val WECHAT_MOMENT = "wechat_moment"
    const val QQ = "qq"
    const val QQ_ZONE = "qq_zone"
    const val WEIBO = "weibo"
}
