/*
 * Accepts only type-56 messages whose BizTypeChecker result is 2, and never asks for a
 * notification. setData writes them as message type 53 with the raw extension, and adds the rid of
 * the parsed "notice" object into data2. process and processSyncMsg only drop null input before
 * handing over to BaseMsgReceiver.
 */
package com.jaltabex.lxy.im.receiver

import android.content.ContentValues
import com.jaltabex.lxy.database.bean.CircleNoticeItem
import im.youni.iccs.iprotobuf.domain.MessageProto
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.BizTypeChecker
import unnamed.IMsgReceiver
import unnamed.JsonUtils2

/**
 * 群公告补偿消息处理器,data2 字段保存公告的 rid
 */
class GroupNoticeCompensateReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 56 && BizTypeChecker.getBizType(msg) == 2
    }

    override fun needNotify(): Boolean {
        return false
    }

    override fun process(mPacket: MessageProto.Message?) {
        if (mPacket == null) return
        super.process(mPacket)
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list == null) return
        super.processSyncMsg(list)
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        // Null values or packet still report true, with nothing written.
        if (values == null || mPacket == null) return true
        values.put("msg_type", 53)
        values.put("msg_extend", mPacket.extension)
        // Invalid JSON or a missing "notice" object is swallowed here. In that case data2 stays
        // unset, but msg_type and msg_extend are already written.
        kotlin.runCatching {
            val extension = mPacket.extension
            val json = JSONObject(extension).optJSONObject("notice")?.toString()
            JsonUtils2.fromJson(json, CircleNoticeItem::class.java)?.let {
                values.put("data2", it.rid)
            }
        }
        return true
    }

}
