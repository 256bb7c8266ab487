package com.jaltabex.lxy.gallery.browser.imp

/**
 * 用于设置媒体保存的实现
 */
interface IMediaSave {
    /**
     * 用于设置当前媒体保存到本地
     */
    fun saveToLocal()

    /**
     * 用于设置当前媒体保存到内部
     */
    fun saveToInternal(ignoreWatermark: Boolean = false, onComplete: (success: Boolean, source: String) -> Unit)
}
