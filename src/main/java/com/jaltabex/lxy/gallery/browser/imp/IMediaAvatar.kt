package com.jaltabex.lxy.gallery.browser.imp

/**
 * 用于设置媒体头像的实现
 */
interface IMediaAvatar {
    /**
     * 用于设置当前媒体为头像
     */
    fun shareToAvatar()
}
