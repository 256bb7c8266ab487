/*
 * Accepts type-136 messages and asks for a notification. setData copies the message type and raw
 * extension into the row values unchanged. Null input is dropped before handing over to
 * BaseMsgReceiver.
 */
package com.jaltabex.lxy.im.receiver

import android.content.ContentValues
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

class StickerMsgReceiver : BaseMsgReceiver(), IMsgReceiver {
    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 136
    }

    override fun needNotify(): Boolean = true
    override fun process(mPacket: MessageProto.Message?) {
        if (mPacket == null) return
        super.process(mPacket)
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list == null) return
        super.processSyncMsg(list)
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        // Null values or packet still report true, without writing anything.
        if (values == null || mPacket == null) return true
        values.put("msg_type", mPacket.type)
        values.put("msg_extend", mPacket.extension)
        return true
    }
}
