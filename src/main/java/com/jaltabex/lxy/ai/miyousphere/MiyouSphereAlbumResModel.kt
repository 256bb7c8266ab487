/*
 * Wraps album resources so MediaBrowser can show them: from copies the four fields into a new
 * model, and toModel turns that model into a BrowserMediaItem.
 */
package com.jaltabex.lxy.ai.miyousphere

import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class MiyouSphereAlbumResModel() : MiyouAlbumRes(), IMediaItemHolder {

    companion object {
        fun from(album: MiyouAlbumRes): MiyouSphereAlbumResModel {
            return MiyouSphereAlbumResModel().also {
                it.resId = album.resId
                it.coverUrl = album.coverUrl
                it.resUrl = album.resUrl
                it.type = album.type
            }
        }
    }

    override fun toModel(): BrowserMediaItem {
        // A numeric resId such as "42" becomes id 42, and any other resId uses its hashCode. Type
        // 1 maps to photo, 2 to video, and any other value to unknown.
        return BrowserMediaItem(
            resId.toLongOrNull() ?: resId.hashCode().toLong(),
            when (type) {
                1 -> MediaType.MEDIA_TYPE_PHOTO
                2 -> MediaType.MEDIA_TYPE_VIDEO
                else -> MediaType.MEDIA_TYPE_UNKNOWN
            },
            coverUrl,
            resUrl,
            HashMap()
        )
    }
}
