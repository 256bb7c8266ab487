/*
 * Adapts a SmartMediaInfo into a BrowserMediaItem. The companion from copies the source fields
 * into a fresh model. toModel then passes id, thumbUrl and mediaUrl straight through and derives
 * the media type from the numeric mediaType code.
 */
package com.jaltabex.lxy.ai.virtual.gallery.model

import com.jaltabex.lxy.api.generate.all.api.kxai.smart.SmartMediaInfo
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class SmartMediaInfoModel : SmartMediaInfo(), IMediaItemHolder {
    override fun toModel(): BrowserMediaItem {
        var mediaType = MediaType.MEDIA_TYPE_UNKNOWN
        // These codes differ from BenPkgAlbumResModel: here 2 is photo and 4 is video, so a 1 or 3
        // becomes unknown.
        if (this.mediaType == 2) {
            mediaType = MediaType.MEDIA_TYPE_PHOTO
        }else if (this.mediaType == 4) {
            mediaType = MediaType.MEDIA_TYPE_VIDEO
        }
        // The extras carry mid and aierUid under the two keys below, so the browser item can be
        // traced back to its message and owner.
        return BrowserMediaItem(
            id ,
            mediaType,
            thumbUrl,
            mediaUrl,
            hashMapOf(
                EXTRA_KEY_MID to mid,
                EXTRA_KEY_AI_UID to aierUid
            )
        )
    }

    companion object {
        /**
         * Anything reading the browser item's extras must look up these exact string keys to
         * recover mid and aierUid.
         */
        const val EXTRA_KEY_MID = "EXTRA_KEY_MID"
        const val EXTRA_KEY_AI_UID = "EXTRA_KEY_AI_UID"

        fun from(info : SmartMediaInfo): SmartMediaInfoModel {
            // uid, createTime, intimacyLevel and mediaFlag are copied as well, though toModel does
            // not read them.
            return SmartMediaInfoModel().let {
                it.id = info.id
                it.uid = info.uid
                it.aierUid = info.aierUid
                it.mid = info.mid
                it.thumbUrl = info.thumbUrl
                it.mediaUrl = info.mediaUrl
                it.mediaType = info.mediaType
                it.createTime = info.createTime
                it.intimacyLevel = info.intimacyLevel
                it.mediaFlag = info.mediaFlag

                it
            }
        }
    }
}
