/*
 * Media kinds; BrowserMediaItem.isVideo is true only for MEDIA_TYPE_VIDEO.
 */
package com.jaltabex.lxy.gallery.browser.model

enum class MediaType {
    MEDIA_TYPE_PHOTO,
    MEDIA_TYPE_VIDEO,
    MEDIA_TYPE_UNKNOWN
}
