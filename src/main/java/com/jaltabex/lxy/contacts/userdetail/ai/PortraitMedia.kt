package com.jaltabex.lxy.contacts.userdetail.ai

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

/**
 * A contact's portrait in the media browser: the small avatar as the cover while the large one
 * loads. Without a large url the small one is shown at full size.
 */
class PortraitMedia(private val iconUrl: String, private val bigUrl: String?) : IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        return BrowserMediaItem(0, MediaType.MEDIA_TYPE_PHOTO, iconUrl, if (bigUrl.isNullOrEmpty()) iconUrl else bigUrl)
    }
}
