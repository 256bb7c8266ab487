/*
 * Adapts a single portrait URL into a photo item for the media browser, passing the same URL in
 * both URL slots.
 */
package com.jaltabex.lxy.contacts.userdetail

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class PortraitMediaItemHolder(private val bigUrl: String) : IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        return BrowserMediaItem(0, MediaType.MEDIA_TYPE_PHOTO, bigUrl, bigUrl)
    }
}
