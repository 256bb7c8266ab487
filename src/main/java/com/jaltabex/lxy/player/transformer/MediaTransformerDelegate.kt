package com.jaltabex.lxy.player.transformer

/**
 * Derives output settings from source metadata. getClipper defaults to null.
 */
interface MediaTransformerDelegate {

    fun resolutionWidth(metaData: VideoMetaData): Int?

    fun resolutionHeight(metaData: VideoMetaData): Int?

    fun getFrameRate(metaData: VideoMetaData): Float

    fun getVideoBitrate(metaData: VideoMetaData): Int?

    fun getAudioSampleRateHz(): Int?

    fun getInputPath(): String?

    fun getTransformerCallback(): MediaTransformerCallback?

    fun getClipper(): LongRange? = null
}
