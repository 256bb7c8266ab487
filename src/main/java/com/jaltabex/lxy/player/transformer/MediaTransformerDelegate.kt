package com.jaltabex.lxy.player.transformer

/**
 * Derives output settings from source metadata. clipper defaults to null.
 */
interface MediaTransformerDelegate {

    fun resolutionWidth(metaData: VideoMetaData): Int?

    fun resolutionHeight(metaData: VideoMetaData): Int?

    fun getFrameRate(metaData: VideoMetaData): Float

    fun getVideoBitrate(metaData: VideoMetaData): Int?

    val audioSampleRateHz: Int?

    val inputPath: String?

    val transformerCallback: MediaTransformerCallback?

    val clipper: LongRange? get() = null
}
