package com.jaltabex.lxy.player.transformer

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.MetadataRetriever
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withTimeoutOrNull

object MediaTrackUtil {

    private fun correctDimensions(
        width: Int, height: Int, rotation: Int
    ): Triple<Int, Int, Int> {
        // Odd multiples of 90 degrees swap the sides, so 1920x1080 at 90 becomes 1080x1920; -90
        // also swaps because -90 % 180 is nonzero.
        return if ((rotation % 180) == 0) {
            Triple(width, height, rotation)
        } else {
            return Triple(height, width, rotation)
        }
    }

    @OptIn(UnstableApi::class)
    private fun getVideoProperties(
        retriever: MetadataRetriever, timeout: Long = 1500L
    ): VideoMetaData? {
        return try {
            val duration = retriever.retrieveDurationUs()[timeout, TimeUnit.MILLISECONDS]
            val groups = retriever.retrieveTrackGroups()[timeout, TimeUnit.MILLISECONDS]
            for (i in 0..<groups.length) {
                val group = groups[i]
                for (j in 0..<group.length) {
                    val track = group.getFormat(j)
                    // Only the first video track is used, and later ones are ignored.
                    if (true == track.sampleMimeType?.startsWith("video/")) {
                        val corrected = correctDimensions(track.width, track.height, track.rotationDegrees)
                        // Duration arrives in microseconds and is stored in milliseconds. For
                        // example, 5_000_000 becomes 5000.
                        return VideoMetaData(corrected.first, corrected.second, corrected.third, duration / 1000, track.averageBitrate, track.frameRate)
                    }
                }
            }
            null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @OptIn(UnstableApi::class)
    suspend fun getVideoMeta(
        context: Context, factory: DataSource.Factory, mediaItem: MediaItem
    ): VideoMetaData? {
        // Gives null past 3.2 s, which exceeds the two 1.5 s waits inside.
        return withTimeoutOrNull(3_200) {
            val metaDataRetriever = MetadataRetriever.Builder(context, mediaItem).apply {
                setMediaSourceFactory(DefaultMediaSourceFactory(factory))
            }.build()
            getVideoProperties(metaDataRetriever)
        }
    }

}
