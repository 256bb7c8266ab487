/*
 * Adapts an agent media item into a browser photo model, preferring a resolved local file over
 * remote URLs.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.text.TextUtils
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import unnamed.FileCopier

class OnImageClickMedia(private val media: Media): IMediaItemHolder {

    override fun toModel(): BrowserMediaItem {
        // TextUtils.isEmpty below treats both null and "" as missing.
        var url = FileCopier.resolveLocalPath(media.localUrl)
        if (TextUtils.isEmpty(url)) {
            // Without a local path, the thumbnail is the first URL and media.url is the second,
            // falling back to the thumbnail. For example, with url "" both slots hold thumbUrl.
            url = media.thumbUrl
            val originUrl = media.url
            val finalUrl = if (TextUtils.isEmpty(originUrl)) url else originUrl
            return BrowserMediaItem(0, MediaType.MEDIA_TYPE_PHOTO, url, finalUrl)
        } else {
            // A local file fills both URL slots.
            return BrowserMediaItem(0, MediaType.MEDIA_TYPE_PHOTO, url, url)
        }
    }
}
