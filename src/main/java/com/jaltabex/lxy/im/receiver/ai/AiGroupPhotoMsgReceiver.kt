/*
 * Handles type-139 group-photo messages, single or synced. processMsg parses each message's
 * extension and, by subType, posts events through EventBusHelper and rewrites stored message text
 * through updateGroupPhotoMsgStatus. Base processing runs afterwards. setData tags each row with
 * its subType in data1 and inviteId in data2. updateGroupPhotoMsgStatus later matches on exactly
 * these two columns.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.ai.bean.GroupPhotoStatus
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.GroupPhotoAcceptEvent
import com.jaltabex.lxy.eventbus.GroupPhotoResultEvent
import im.youni.iccs.iprotobuf.domain.MessageProto
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

class AiGroupPhotoMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 139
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
        for (item in list) {
            processMsg(item)
        }
        super.processSyncMsg(list)
    }

    private fun processMsg(mPacket: MessageProto.Message) {
        // Malformed extension JSON is swallowed here, so such a message only gets base processing.
        kotlin.runCatching {
            val json = mPacket.extension
            val jsonObject = JSONObject(json)

            if (mPacket.subType == 1) {
                // 邀请消息
            } else if (mPacket.subType == 2) {
                // 同意邀请
                // 邀请方收到被邀请方的头像显示到界面
                val inviteId = jsonObject.optString("inviteId")
                // Acceptance only posts a GroupPhotoAcceptEvent with the invitee's uid and head
                // url; no stored row is changed.
                val inviteeUid = jsonObject.optString("inviteeUid")
                val inviteeHeadUrl = jsonObject.optString("inviteeHeadUrl")
                EventBusHelper.getInstance().post(GroupPhotoAcceptEvent(inviteId, inviteeUid, inviteeHeadUrl))
            } else if (mPacket.subType == 3) {
                // 拒绝邀请
                val inviteId = jsonObject.optString("inviteId")
                val desc = jsonObject.optString("desc")
                val status = GroupPhotoStatus.rejected
                // For rejection, the stored invite row (data1=1) gets desc, or a default text when
                // desc is empty, and then the result event is posted.
                updateGroupPhotoMsgStatus(inviteId,status, desc)
                EventBusHelper.getInstance().post(GroupPhotoResultEvent(inviteId, status))
            } else if (mPacket.subType == 5) {
                // 出片失败
                val inviteId = jsonObject.optString("inviteId")
                val desc = jsonObject.optString("desc")
                val status = GroupPhotoStatus.failed
                // For failure, the stored acceptance row (data1=2) is updated instead of the
                // invite row.
                updateGroupPhotoMsgStatus(inviteId,status, desc)
                EventBusHelper.getInstance().post(GroupPhotoResultEvent(inviteId, status))
            } else if (mPacket.subType == 4) {
                // 出片成功
                val inviteId = jsonObject.optString("inviteId")
                val resultImage = jsonObject.optString("resultImage")
                // For success, the event carrying resultImage is posted first. The row then gets
                // the default success text, since no desc is passed. The write runs on ioThread,
                // so it finishes after the event in every branch.
                EventBusHelper.getInstance().post(GroupPhotoResultEvent(inviteId, GroupPhotoStatus.success, resultImage))
                updateGroupPhotoMsgStatus(inviteId, GroupPhotoStatus.success)
            }
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        if (values == null || mPacket == null) return true
        values.put("msg_type", mPacket.type)
        values.put("data1", mPacket.subType)
        kotlin.runCatching { val json = mPacket.extension
            // If the extension is not valid JSON, getOrNull is null and data2 stays unset. A
            // missing inviteId key still stores an empty string.
            JSONObject(json).optString("inviteId") }.let { it.getOrNull()?.let { values.put("data2", it) } }
        return true
    }

}
