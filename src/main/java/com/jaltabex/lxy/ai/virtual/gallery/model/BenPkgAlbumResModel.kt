/*
 * Wraps a BenPkgAlbumRes so it can become a BrowserMediaItem. The companion from copies an album
 * into a fresh model. toModel then maps type 1 to photo, type 2 to video and any other value to
 * unknown, and passes empty extras.
 */
package com.jaltabex.lxy.ai.virtual.gallery.model

import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class BenPkgAlbumResModel : BenPkgAlbumRes(), IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        var mediaType = MediaType.MEDIA_TYPE_UNKNOWN
        if (type == 1) {
            mediaType = MediaType.MEDIA_TYPE_PHOTO
        }else if (type == 2) {
            mediaType = MediaType.MEDIA_TYPE_VIDEO
        }
        return BrowserMediaItem(
            resId.toLong(),
            mediaType,
            coverUrl,
            resUrl,
            hashMapOf()
        )
    }

    companion object {
        fun from(album : BenPkgAlbumRes): BenPkgAlbumResModel {
            // Only resId, coverUrl, resUrl and type are copied, which are exactly the fields
            // toModel reads.
            return BenPkgAlbumResModel().let {
                it.resId = album.resId
                it.coverUrl = album.coverUrl
                it.resUrl = album.resUrl
                it.type = album.type
                it
            }
        }
    }
}
