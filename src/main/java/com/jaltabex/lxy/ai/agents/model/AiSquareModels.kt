/*
 * Turns an artwork item into a gallery media holder so the browser can show it as a photo, using
 * the thumbnail as cover and the origin URL as the full-size source.
 */
package com.jaltabex.lxy.ai.agents.model

import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

fun IArtworkItem.toMediaItemHolder(): IMediaItemHolder {
    return object : IMediaItemHolder {
        /**
         * Builds a new BrowserMediaItem on every call, reading thumbUrl and originUrl from the
         * item at that moment.
         */
        override fun toModel(): BrowserMediaItem {
            return BrowserMediaItem(
                mediaType = MediaType.MEDIA_TYPE_PHOTO,
                coverUrl = this@toMediaItemHolder.thumbUrl,
                sourceUrl = this@toMediaItemHolder.originUrl
            )
        }
    }
}
