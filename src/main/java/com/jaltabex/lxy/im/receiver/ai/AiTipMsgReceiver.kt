/*
 * Matches type 140 messages and does no parsing of its own. The process methods only pass non-null
 * input on to the base class, and setData records the type and subtype in the msg_type and data1
 * columns.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.ArrayList
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

class AiTipMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null &&
                (msg.type == 140)
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun process(mPacket: MessageProto.Message?) {
        // Null packets and null lists are dropped before reaching the base class.
        if (mPacket != null) {
            super.process(mPacket)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list != null) {
            super.processSyncMsg(list)
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        if (values != null && mPacket != null) {
            values.put("msg_type", mPacket.type)
            values.put("data1", mPacket.subType)
        }
        return true
    }
}
