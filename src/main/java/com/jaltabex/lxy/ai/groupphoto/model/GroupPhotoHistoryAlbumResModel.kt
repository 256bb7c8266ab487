/*
 * Wraps one group photo history entry so the gallery browser can show its picture; from copies a
 * bean's fields, then toModel turns it into a photo item.
 */
package com.jaltabex.lxy.ai.groupphoto.model

import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType

class GroupPhotoHistoryAlbumResModel: IMediaItemHolder {
    var inviteId = ""
    var imgUrl = ""

    /**
     * The item id is the hash of inviteId widened to Long, so equal invite ids give equal ids;
     * imgUrl serves as both cover and source.
     */
    override fun toModel() = BrowserMediaItem(
        id = inviteId.hashCode().toLong(),
        mediaType = MediaType.MEDIA_TYPE_PHOTO,
        coverUrl = imgUrl,
        sourceUrl = imgUrl,
        map = hashMapOf()
    )

    companion object {
        // Only inviteId and imgUrl are taken from the bean.
        fun from(bean: GroupPhotoHistoryBean) = GroupPhotoHistoryAlbumResModel().also {
            it.inviteId = bean.inviteId
            it.imgUrl = bean.imgUrl
        }
    }
}
