/*
 * Turns a chat Media bean into the gallery browser's item model, always typed as a photo. When
 * FileCopier.copy returns a non-empty value, that one value becomes both the cover and the source.
 * Otherwise the media's own thumbnail and full urls are used.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.text.TextUtils
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import unnamed.FileCopier

class MediaHolder(private val media: Media) : IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        val localUrl = FileCopier.copy(media.localUrl)
        var thumbUrl: String? = localUrl
        var bigImageUrl: String? = localUrl

        // Fall back to the remote urls when no local copy is available
        if (TextUtils.isEmpty(localUrl)) {
            thumbUrl = media.thumbUrl
            bigImageUrl = media.url
            // An empty full url falls back to the thumbnail, so media with only thumbUrl set still
            // has a sourceUrl to open.
            if (TextUtils.isEmpty(bigImageUrl)) {
                bigImageUrl = thumbUrl
            }
        }

        return BrowserMediaItem(
            mediaType = MediaType.MEDIA_TYPE_PHOTO,
            coverUrl = thumbUrl,
            sourceUrl = bigImageUrl
        )
    }

}
