/*
 * Receives inline player events: removal, first rendered frame, video size, playing and playback
 * state, playback and load errors, and position discontinuities. Every method has an empty
 * default, so implementers override only the events they need.
 */
package com.jaltabex.lxy.player.inline

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.io.IOException

interface IInlinePlayerActionCallback {

    fun onRemoved() = Unit

    fun onRenderedFirstFrame() = Unit

    fun onVideoSizeChanged(width: Int, height: Int) = Unit

    fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    fun onPlaybackStateChanged(playerState: Int) = Unit

    fun onPlaybackError(exception: PlaybackException) = Unit

    fun onLoadError(exception: IOException) = Unit
    
    fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

}
