package com.jaltabex.lxy.gallery.browser.imp

/**
 * 配置媒体播放器
 */
interface IMediaPlayer {
    fun pause()
    fun resume()
    var speed: Float
    fun seekTo(position: Long)

    /**
     * Read-only here; seekTo is the only way to move the position.
     */
    val position: Long
    val duration: Long
}
