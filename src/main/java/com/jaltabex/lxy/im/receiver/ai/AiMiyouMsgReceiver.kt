/*
 * Handles type 137 messages. For subtype 4, it reads aiUid and an optional benId from the
 * extension JSON and hands them to either miyouSphere or benefitPack, depending on an AB config
 * flag. setData stores the type, the subtype and the raw extension for the record.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.core.appManager
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.ArrayList
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

/**
 * AI秘友消息
 * json格式：{"aiUid": "xxx", "benId":"benefitId123"}，其中benId字段有可能没有
 */
class AiMiyouMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null &&
                (msg.type == 137)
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
        if (mPacket.subType == 4) {
            try {
                val extKxai = JSONObject(mPacket.extension)
                // getString throws when aiUid is absent; the catch swallows it, so nothing is
                // delivered. optString gives "" when benId is missing.
                val aiUid = extKxai.getString("aiUid")
                val benefitId = extKxai.optString("benId")
                // The flag is read on each message, so exactly one of the two targets receives it.
                if (appManager.sync.config.abConfig.miyouSphereEnable()) {
                    appManager.ai.miyouSphere.receiveNew(aiUid, benefitId)
                } else {
                    appManager.ai.benefitPack.receiveNew(aiUid, benefitId)
                }
            } catch (_: Throwable) {
            }
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        // Unlike the sibling receivers, this one also keeps the raw extension in msg_extend.
        if (values != null && mPacket != null) {
            values.put("msg_type", mPacket.type)
            values.put("data1", mPacket.subType)
            values.put("msg_extend", mPacket.extension)
        }
        return true
    }
}
