package com.jaltabex.lxy.player.transformer

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.common.C
import androidx.media3.common.Format
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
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

    /**
     * Reads the first video track. media3 1.11 no longer has exoplayer's MetadataRetriever (it
     * moved to media3-inspector, which no registry serves), so the platform MediaExtractor reads
     * the same fields: size, rotation, duration (us), average bitrate and frame rate, with
     * Format.NO_VALUE where the file gives none.
     */
    private fun getVideoProperties(extractor: MediaExtractor): VideoMetaData? {
        return try {
            for (i in 0..<extractor.trackCount) {
                val track = extractor.getTrackFormat(i)
                // Only the first video track is used, and later ones are ignored.
                if (true == track.getString(MediaFormat.KEY_MIME)?.startsWith("video/")) {
                    val rotation = if (track.containsKey(MediaFormat.KEY_ROTATION)) track.getInteger(MediaFormat.KEY_ROTATION) else 0
                    val corrected = correctDimensions(track.getInteger(MediaFormat.KEY_WIDTH), track.getInteger(MediaFormat.KEY_HEIGHT), rotation)
                    val duration = if (track.containsKey(MediaFormat.KEY_DURATION)) track.getLong(MediaFormat.KEY_DURATION) else C.TIME_UNSET
                    val bitrate = if (track.containsKey(MediaFormat.KEY_BIT_RATE)) track.getInteger(MediaFormat.KEY_BIT_RATE) else Format.NO_VALUE
                    val frameRate = if (track.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        runCatching { track.getFloat(MediaFormat.KEY_FRAME_RATE) }
                            .getOrElse { track.getInteger(MediaFormat.KEY_FRAME_RATE).toFloat() }
                    } else Format.NO_VALUE.toFloat()
                    // Duration arrives in microseconds and is stored in milliseconds. For
                    // example, 5_000_000 becomes 5000.
                    return VideoMetaData(corrected.first, corrected.second, corrected.third, duration / 1000, bitrate, frameRate)
                }
            }
            null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * The media item's URI is read directly (every caller passes a FileDataSource.Factory, so the
     * items are local files); factory is kept for the callers.
     */
    @OptIn(UnstableApi::class)
    suspend fun getVideoMeta(
        context: Context, factory: DataSource.Factory, mediaItem: MediaItem
    ): VideoMetaData? {
        // Gives null past 3.2 s.
        return withTimeoutOrNull(3_200) {
            runInterruptible(Dispatchers.IO) {
                val uri = mediaItem.localConfiguration?.uri ?: return@runInterruptible null
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(context, uri, null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    extractor.release()
                    return@runInterruptible null
                }
                getVideoProperties(extractor)
            }
        }
    }

}
