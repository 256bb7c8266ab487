/*
 * Accepts type 2 or 4 messages whose media extension mentions "intimacyLevel". For each one, it
 * builds a PlayAnimationData from the media URL and the extension's level and blur flag, then
 * posts it as an AiPlayAnimationEvent keyed by the sender uid. Both process paths parse before
 * handing off to the base class, and setData adds no columns.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.ai.bean.PlayAnimationData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiPlayAnimationEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.ArrayList
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver
import unnamed.MessageMediaUtil

/**
 * 带亲密度等级的媒体消息，转发为AiPlayAnimationEvent事件
 */
class AiMediaMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        // This is only a substring test; the real JSON parse happens in processMsg, where invalid
        // text is caught and dropped.
        return msg != null &&
                (msg.type == 2 ||
                        msg.type == 4) &&
                msg.media?.extension?.contains("intimacyLevel") == true
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun process(mPacket: MessageProto.Message?) {
        if (mPacket != null) {
            processMsg(mPacket)
            super.process(mPacket)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list != null) {
            list.forEach {
                processMsg(it)
            }
            super.processSyncMsg(list)
        }
    }

    private fun processMsg(mPacket: MessageProto.Message) {
        try {
            val uid = appManager.domain.removeSingleChatDomain(mPacket.from) ?: ""
            val media = MessageMediaUtil.getMessageMedia(mPacket)
            val mediaExt = JSONObject(mPacket.media.extension)
            // optInt returns 0 for a missing or non-numeric key, so both minLevel and isBlur
            // default to 0.
            val minLevel = mediaExt.optInt("intimacyLevel")
            val isBlur = mediaExt.optInt("mediaFlag")
            // 类型2取url，其余取thumbUrl
            val animUrl =
                if (mPacket.type == 2) {
                    media.url
                } else {
                    media.thumbUrl
                }
            val animType =
                if(mPacket.type == 2) {
                    1
                } else {
                    2
                }
            val data = PlayAnimationData(
                mPacket.mid, animUrl,
                uid, animType, minLevel, isBlur
            )

            EventBusHelper.getInstance().post(AiPlayAnimationEvent(uid, data))
        } catch (_: Throwable) {
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        // Writes nothing into values yet still returns true.
        return true
    }
}
