package com.jaltabex.lxy.gallery.browser.imp

import android.os.Bundle

/**
 * 配置媒体分享
 */
interface IMediaShare {
    /**
     * 用于设置当前媒体分享到朋友圈
     */
    fun shareToMoment(args: Bundle) {}

    /**
     * 用于设置当前媒体分享到广场
     */
    fun shareToAiSquare() {}
}
