/*
 * Optional callbacks, each empty by default so implementers override only what they need, for
 * touch, scaling, closing, page changes, media attachment and enter-transition end.
 */
package com.jaltabex.lxy.gallery.browser.imp

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem

/**
 * 设置在媒体管理器之上展示的视图
 * 负责管理媒体浏览器在超出媒体管理器之外的视图控制以及逻辑控制， 比如封面， 滚动条， 暂停等
 */
interface IMediaOverlay {
    fun onEndTouch() {}
    fun onStartTouch() {}
    fun onTouchScale(scale: Float) {}
    fun onTouchClose(scale: Float) {}
    fun onPageChanged(curMedia: BrowserMediaItem?) {}
    fun onMediaAttached(media: BrowserMediaItem) {}
    fun onEnterTransitionEnd() {}
    fun onScaleUpdate(scale: Float) {}
}
