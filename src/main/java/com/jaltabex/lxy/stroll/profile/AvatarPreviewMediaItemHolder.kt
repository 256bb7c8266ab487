/*
 * Turns an OpenMediaBrowser preview action into the gallery browser's item model, so the avatar
 * appears as one browser entry.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

internal class AvatarPreviewMediaItemHolder(
    private val previewAction: StrollAvatarPreviewAction.OpenMediaBrowser
) : IMediaItemHolder {
    /**
     * The media type is fixed to photo, and both URLs pass through unchanged.
     */
    override fun toModel(): BrowserMediaItem {
        return BrowserMediaItem(
            mediaType = MediaType.MEDIA_TYPE_PHOTO,
            coverUrl = previewAction.coverUrl,
            sourceUrl = previewAction.sourceUrl
        )
    }
}
