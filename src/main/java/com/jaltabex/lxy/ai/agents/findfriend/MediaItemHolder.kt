/*
 * Converts an agent Media into a photo item for the gallery browser. It takes the cover and source
 * URLs from the local copy when a path resolves, and from the remote fields otherwise.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.text.TextUtils

import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

import unnamed.FileCopier

class MediaItemHolder(private val media: Media) : IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        // Prefer the local file; otherwise fall back to the thumbnail and the remote url
        var path: String? = FileCopier.resolvePath(media.localUrl)
        // Example: with no local file, thumbUrl "t" and an empty url, both cover and source become
        // "t"; with url "u", the source is "u".
        var url: String?
        if (TextUtils.isEmpty(path)) {
            path = media.thumbUrl
            url = media.url
            if (TextUtils.isEmpty(url)) url = path
        } else {
            // A resolved local path serves as both the cover and the source.
            url = path
        }
        return BrowserMediaItem(mediaType = MediaType.MEDIA_TYPE_PHOTO, coverUrl = path, sourceUrl = url)
    }

}
