/*
 * After a link's icon image uploads, rebuilds the link message's rich content with the uploaded
 * thumbnail as its cover and sends forwarded copies to the target through the activity. The
 * progress, per-item and failure callbacks do nothing.
 */
package com.jaltabex.lxy.imkit.chat.forward

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.database.vo.RichMsgVo
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import unnamed.ImageUploader
import unnamed.JsonUtils2
import unnamed.MessageUtil
import java.util.ArrayList

class LinkIconUploadCallback(
    private val message: MessageVo,
    private val target: String,
    private val activity: SendMessageActivity,
    private val item: ChatItem
) : ImageUploader.UploadCallback {
    override fun onItemSuccess(vo: UploadResultVo?) = Unit

    override fun onProgress(percent: Int, byteCount: Int) = Unit

    override fun onFailed(ex: Exception?) = Unit

    override fun onSuccess(vos: ArrayList<UploadResultVo>) {
        // One batch of messages is built and sent per upload result. The rich content is reparsed
        // from message.data1 each time, so every result starts from the unchanged original.
        vos.forEach { uploadResult ->
            val appMsgVo = MessageUtil.parseRichMsgEx(message.data1)
            if (appMsgVo?.items != null && appMsgVo.items.firstOrNull() != null) {
                // Only the first rich item receives the thumbnail as its cover.
                appMsgVo.items.firstOrNull()?.cover = uploadResult.thumbUrl
            }
            val vo = RichMsgVo()
            vo.appMsg = appMsgVo
            val messageVos = MessageVo.buildForwardLinkMessage(
                target,
                message,
                JsonUtils2.toJson(vo),
                0
            )
            // A null result from buildForwardLinkMessage sends nothing. Each message is sent
            // through sendSafely tagged publishLink, and logLink runs after each send.
            messageVos?.forEach { messageVo ->
                activity.sendSafely("publishLink") {
                    val im = activity.getMessagingServiceInterface()
                    im.sendMessage(messageVo)
                    activity.logLink(item, message)
                }
            }
        }
    }
}
