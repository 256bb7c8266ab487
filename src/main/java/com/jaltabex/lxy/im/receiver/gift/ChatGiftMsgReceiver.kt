/*
 * Claims every type 31 message regardless of subtype and passes live and synced packets to the
 * base receiver with notification on. setData records the type and raw extension.
 */
package com.jaltabex.lxy.im.receiver.gift

import android.content.ContentValues
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

//礼物消息
class ChatGiftMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 31;
    }

    override fun process(mPacket: MessageProto.Message?) {
        mPacket?.run {
            super.process(this)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        list?.run {
            super.processSyncMsg(this)
        }
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        values?.run {
            mPacket?.run {
                put("msg_type", type)
                // The extension is stored as is, and the subtype is not written, unlike the box
                // receivers.
                put("msg_extend", extension)
            }
        }
        return true;
    }

}
