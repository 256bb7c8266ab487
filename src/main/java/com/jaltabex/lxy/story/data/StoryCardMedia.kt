/*
 * Parcelable media record for a story card; covertMediaItem copies its thumbnail, chosen path,
 * media kind and duration into a new MediaItem.
 */
package com.jaltabex.lxy.story.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.mediapick.MediaItem
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StoryCardMedia(
    var url: String?,
    var height: String?,
    var width: String?,
    var midUrl: String?,
    var thumbUrl: String?,
    var videoUrl: String?,
    var videoDuration: Long = 0L,
    var type: Int?,
    var imageId: String?,
    var videoId: String?,
    var mute: Int?,
) : Parcelable {

    fun covertMediaItem() = MediaItem().apply {
        thumbnailPath = thumbUrl
        // The type field selects both the path and the mimeType. Type 1 takes videoUrl with
        // mimeType 1. Any other value, including null, takes url with mimeType 0. For example,
        // type 2 gives url and 0.
        fileFullPath = if (type != null && type == 1) videoUrl else url
        mimeType = if (type != null && type == 1) 1 else 0
        playLength = videoDuration
    }
}
