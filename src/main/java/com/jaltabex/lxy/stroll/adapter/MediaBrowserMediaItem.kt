/*
 * Converts a stroll media record into the gallery browser model. mediaType 2 becomes a video and
 * any other value becomes a photo, and the media width and height are attached to the result.
 */
package com.jaltabex.lxy.stroll.adapter

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class MediaBrowserMediaItem(
    private val media: StrollMedia
) : IMediaItemHolder {

    override fun toModel(): BrowserMediaItem {
        val browserType = if (media.mediaType == 2) {
            MediaType.MEDIA_TYPE_VIDEO
        } else {
            MediaType.MEDIA_TYPE_PHOTO
        }
        // A video shows its imageUrl as the preview. A photo prefers thumbUrl and falls back to
        // imageUrl when thumbUrl is empty.
        val loadUrl = if (browserType == MediaType.MEDIA_TYPE_VIDEO) {
            media.imageUrl
        } else {
            media.thumbUrl.ifEmpty { media.imageUrl }
        }
        // The second URL is the stream for a video and the full image for a photo.
        val targetPlayUrl = if (browserType == MediaType.MEDIA_TYPE_VIDEO) {
            media.videoUrl
        } else {
            media.imageUrl
        }

        return BrowserMediaItem(
            0,
            browserType,
            loadUrl,
            targetPlayUrl
        ).apply {
            putMediaWidth(media.width)
            putMediaHeight(media.height)
        }
    }
}
