/*
 * Handles type-10010 messages, for single pushes and for sync batches. processMsg passes each
 * message, by subType, to getAppManager().ai.agents, and the base processing runs afterwards.
 * SubType 1 reports a finished ask, 2 a task cost, and 3 a praise notice; any other subType
 * triggers no callback. setData records the type, plus the subType in data1.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.core.getAppManager
import im.youni.iccs.iprotobuf.domain.MessageProto
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

class AiAgentsMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 10010
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun process(mPacket: MessageProto.Message?) {
        if (mPacket == null) return
        processMsg(mPacket)
        super.process(mPacket)
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list == null) return
        // Every message in the batch is handled on its own before the base batch handling sees the
        // list.
        for (item in list) {
            processMsg(item)
        }
        super.processSyncMsg(list)
    }

    private fun processMsg(mPacket: MessageProto.Message) {
        // Parse errors and exceptions thrown by the callbacks are swallowed here, so one bad
        // message does not stop the loop over a sync batch.
        kotlin.runCatching {
            val json = mPacket.extension
            val jsonObject = JSONObject(json)
            if (mPacket.subType == 1) {
                // optString yields an empty string for missing keys, so the callback can receive
                // empty ids.
                val conversationId = jsonObject.optString("conversationId")
                val askId = jsonObject.optString("askId")
                val agentId = jsonObject.optString("agentId")
                getAppManager().ai.agents.onAskFinish(agentId, conversationId, askId)
            } else if (mPacket.subType == 2) {
                // optBoolean defaults to false, so a missing costResult means no cost callback.
                val costResult = jsonObject.optBoolean("costResult")
                if (costResult) {
                    val agentId = jsonObject.optString("agentId")
                    val costType = jsonObject.optString("costType")
                    val costAmount = jsonObject.optInt("costAmount")
                    getAppManager().ai.agents.onGenTaskCost(agentId, costType, costAmount)
                }
            } else if (mPacket.subType == 3) {
                val headIconUrl = jsonObject.optString("headIconUrl")
                val uid = jsonObject.optString("uid")
                val nickname = jsonObject.optString("nickname")
                val resultItemId = jsonObject.optString("contentId")
                // The long read from "timeStamp" (0 if absent) is what goes into the last argument
                // of onPraiseMsgNotify.
                val money = jsonObject.optLong("timeStamp")
                getAppManager().ai.agents.onPraiseMsgNotify(uid, nickname, headIconUrl, resultItemId, money)
            }
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        if (values == null || mPacket == null) return true
        values.put("msg_type", mPacket.type)
        // Storing the subType in data1 keeps rows of different subTypes apart.
        values.put("data1", mPacket.subType)
        return true
    }

}
