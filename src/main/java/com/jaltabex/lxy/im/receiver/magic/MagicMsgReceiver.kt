/*
 * Accepts incoming messages of type 135 and hands non-null single messages or synced lists to the
 * base receiver. setData writes the message's type and extension into the given ContentValues
 * under msg_type and msg_extend.
 */
package com.jaltabex.lxy.im.receiver.magic

import android.content.ContentValues

import im.youni.iccs.iprotobuf.domain.MessageProto.Message

import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

class MagicMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: Message?): Boolean {
        return msg != null && msg.type == 135
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun process(mPacket: Message?) {
        if (mPacket != null) {
            super.process(mPacket)
        }
    }

    override fun processSyncMsg(list: java.util.ArrayList<Message>?) {
        if (list != null) {
            super.processSyncMsg(list)
        }
    }

    override fun setData(values: ContentValues?, mPacket: Message?): Boolean {
        values?.let { v ->
            mPacket?.let {
                v.put("msg_type", it.type)
                v.put("msg_extend", it.extension)
            }
        }
        // Returns true even when values or the packet is null, in which case nothing is written.
        return true
    }


    }
