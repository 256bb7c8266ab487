/*
 * Fills in MediaTransformerDelegate defaults, so a subclass supplies only inputPath and
 * transformerCallback: width, height, bitrate and sample rate give -1, and frame rate gives 24.
 */
package com.jaltabex.lxy.player.transformer

abstract class SimpleMediaTransformerDelegate : MediaTransformerDelegate {

    companion object {
        const val DEFAULT_FRAME_RATE = 24F
    }

    override fun resolutionWidth(metaData: VideoMetaData): Int? = -1

    override fun resolutionHeight(metaData: VideoMetaData): Int? = -1

    override fun getFrameRate(metaData: VideoMetaData) = DEFAULT_FRAME_RATE

    override fun getVideoBitrate(metaData: VideoMetaData): Int? = -1

    override val audioSampleRateHz: Int? = -1
}
