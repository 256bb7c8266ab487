/*
 * Accepts only type 10006 with subtype 3. Live packets and synced lists go to the base receiver,
 * needNotify asks for notification, and setData records type and subtype.
 */
package com.jaltabex.lxy.im.receiver.box

import android.content.ContentValues
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

//卡券消息
class BoxCouponMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        // msg.type is never read when msg is null, because && stops at the null check.
        return msg != null && msg.type == 10006 && msg.subType == 3;
    }

    override fun process(mPacket: MessageProto.Message?) {
        mPacket?.run {
            super.process(this)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        // A null list is ignored, while an empty list is still handed to the base class.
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
                put("data1", subType)
            }
        }
        // The result is true whether or not anything was put into values.
        return true;
    }
}
