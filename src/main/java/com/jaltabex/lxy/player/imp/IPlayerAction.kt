package com.jaltabex.lxy.player.imp

interface IPlayerAction {

    val position: Long

    val duration: Long

    var speed: Float

    val isPlaying: Boolean

    fun pause()

    fun resume()

    fun seekTo(position: Long)

    /**
     * Restricts playback to the span between start and end.
     */
    fun clipping(start: Long, end: Long)

}
