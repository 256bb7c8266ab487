/*
 * Source strings for the miyou sphere, plus two helpers that pick the chat card or the chat link
 * string by content type.
 */
package com.jaltabex.lxy.ai

object MiyouSphereSource {
    const val IntimatePage = "intimate_page"

    const val ChatIcon = "chat_icon"

    const val ChatCardVideo = "chat_card_video"
    const val ChatCardPhoto = "chat_card_photo"
    const val ChatCardAction = "chat_card"

    const val ChatLinkVideo = "chat_link_video"
    const val ChatLinkPhoto = "chat_link_photo"
    const val ChatLinkAction = "chat_link"

    /**
     * Only VIDEO gives the video string; every other value falls to the photo string, so PHOTO
     * gives "chat_card_photo".
     */
    fun fromChatCard(contentType: MiyouSphereContentType): String {
        return if (contentType == MiyouSphereContentType.VIDEO) {
            ChatCardVideo
        } else {
            ChatCardPhoto
        }
    }

    /**
     * Same split as fromChatCard: VIDEO gives "chat_link_video" and anything else gives
     * "chat_link_photo".
     */
    fun fromChatLink(contentType: MiyouSphereContentType): String {
        return if (contentType == MiyouSphereContentType.VIDEO) {
            ChatLinkVideo
        } else {
            ChatLinkPhoto
        }
    }
}
