/*
 * Bundles the share mode, share type, source, optional contact or story media, the messages to
 * send and a text-detail flag into one preview state value.
 */
package com.jaltabex.lxy.imkit.chat.forward

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.mediapick.MediaItem

data class SendMessagePreviewState(
    val shareMode: Int,
    val shareType: Byte,
    val from: Int,
    val shareContactInfo: ChatItem?,
    val shareStoryMedia: MediaItem?,
    val messages: List<MessageVo>,
    val showTextForwardDetail: Boolean
)
