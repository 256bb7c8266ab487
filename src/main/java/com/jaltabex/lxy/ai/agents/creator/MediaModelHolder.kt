/*
 * Turns an agent Media into a photo item for the media browser, and prefers a local copy of the
 * file when one exists.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.text.TextUtils
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import unnamed.FileCopier

class MediaModelHolder(private val media: Media) : IMediaItemHolder {

    override fun toModel(): BrowserMediaItem {
        var localUrl = FileCopier.toLocalPath(media.localUrl)
        var imageUrl: String?
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = media.thumbUrl
            imageUrl = media.url
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = localUrl
            }
        } else {
            imageUrl = localUrl
        }
        return BrowserMediaItem(mediaType = MediaType.MEDIA_TYPE_PHOTO, coverUrl = localUrl, sourceUrl = imageUrl)
    }
}
