/*
 * Video track properties; MediaTrackUtil gives duration in milliseconds and swaps width and height
 * when rotated.
 */
package com.jaltabex.lxy.player.transformer

data class VideoMetaData(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val duration: Long,
    val bitrate: Int,
    val frameRate: Float
)
