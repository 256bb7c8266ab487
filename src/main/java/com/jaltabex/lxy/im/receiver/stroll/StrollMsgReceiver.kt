/*
 * Handles IM packets of type 141. For each live or synced packet, the sub-type is mapped to a
 * stroll notice kind, and on a match the packet's extension string goes to the app's stroll notice
 * manager before the base receiver's own handling runs. setData copies type, extension and
 * sub-type into the row values.
 */
package com.jaltabex.lxy.im.receiver.stroll

import android.content.ContentValues

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.IStrollNoticeManager
import com.jaltabex.lxy.stroll.StrollNotice
import com.jaltabex.tk.kernel.jvm.Logger

import im.youni.iccs.iprotobuf.domain.MessageProto.Message

import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver

/**
 * 逛逛 (Stroll) 消息接收器
 *
 * 处理逛逛相关通知：
 * - 点赞、评论、收藏、关注
 */
class StrollMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    companion object {
        const val TAG = "StrollMsgReceiver"
    }

    /**
     * 处理接收到的逛逛消息
     */
    override fun process(mPacket: Message?) {
        if (mPacket == null) return

        processMsg(mPacket)

        // Local dispatch runs first; a null packet returns before either step.
        super.process(mPacket)
    }

    /**
     * 处理消息的核心逻辑
     * 将通知类消息转发给逛逛通知管理器
     */
    private fun processMsg(mPacket: Message) {
        Logger.info(TAG, "processMsg")

        // Sub-types 1 and 6 both give a like notice, 5 is only logged, and any other unmapped
        // value is dropped without a log line.
        val noticeType = StrollNoticeTypeMapper.getNoticeType(mPacket.subType)
        if (noticeType != null) {
            // 转发给 StrollNoticeManager 处理
            val strollNotice: IStrollNoticeManager = getAppManager().strollNotice
            strollNotice.receiveNotice(noticeType, mPacket.extension)
            Logger.info(TAG, "收到逛逛通知: subType=${mPacket.subType}, mid=${mPacket.mid}")
        } else if (mPacket.subType == 5) {
            // 分享消息只记录日志
            Logger.info(TAG, "收到分享消息: mid=${mPacket.mid}")
        }
    }

    /**
     * 处理同步消息
     */
    override fun processSyncMsg(list: ArrayList<Message>?) {
        if (list == null) return

        // Each packet takes the same path as a live one, and the base class gets the batch only
        // after all are dispatched.
        for (mPacket in list) {
            processMsg(mPacket)
        }
        super.processSyncMsg(list)
    }

    /**
     * 过滤消息
     * 只处理 type = 141 的消息
     */
    override fun filter(msg: Message?): Boolean {
        return msg != null && msg.type == 141
    }

    override fun needNotify(): Boolean {
        return false
    }

    /**
     * 设置数据库保存的数据
     * 仅将通知消息（类型 141）的数据写入 values
     */
    override fun setData(values: ContentValues?, mPacket: Message?): Boolean {
        // 只有通知消息且有 values 时才保存
        if (values != null && mPacket != null && mPacket.type == 141) {
            values.put("msg_type", mPacket.type)
            values.put("msg_extend", mPacket.extension)
            values.put("data1", mPacket.subType)
        }
        // Returns true even when nothing was written, such as for null values or another packet
        // type.
        return true
    }
}
