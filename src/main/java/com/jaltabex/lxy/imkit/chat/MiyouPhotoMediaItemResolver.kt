/*
 * Builds a photo browser item, preferring imageUrl and falling back to coverUrl when it is blank;
 * the chosen URL serves as cover and source, and null comes back if both are blank.
 */
package com.jaltabex.lxy.imkit.chat

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.MediaType

object MiyouPhotoMediaItemResolver {

    fun create(imageUrl: String, coverUrl: String): BrowserMediaItem? {
        val trackUrl = if (imageUrl.isBlank()) coverUrl else imageUrl
        if (trackUrl.isBlank()) {
            return null
        }
        return BrowserMediaItem(
            mediaType = MediaType.MEDIA_TYPE_PHOTO,
            coverUrl = trackUrl,
            sourceUrl = trackUrl
        )
    }
}
