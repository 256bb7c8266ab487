/*
 * Handles IM messages of type 10009. Live messages arrive through process and synced batches
 * through processSyncMsg. Both paths run processMsg on each message before handing off to the base
 * class. processMsg parses the JSON extension into AiWorkShopCardMgExt and, depending on the
 * subtype, saves data through SPUtil and posts EventBus events. setData records the type and
 * subtype for storage.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues

import com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiWorkShopGenErrorEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerResultEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerRewardEvent
import com.jaltabex.lxy.eventbus.EventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil

import im.youni.iccs.iprotobuf.domain.MessageProto

import unnamed.BaseMsgReceiver
import unnamed.JsonUtils2
import unnamed.IMsgReceiver
import unnamed.IntentUtils

class AiWorkShopMsgReceiver : BaseMsgReceiver(), IMsgReceiver {
    /**
     * Only type 10009 is accepted; a null message is rejected.
     */
    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 10009
    }

    override fun needNotify(): Boolean {
        return true
    }

    /**
     * A null packet is skipped entirely, including the base class handling.
     */
    override fun process(mPacket: MessageProto.Message?) {
        mPacket?.let {
            processMsg(it)
            super.process(mPacket)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list != null) {
            list.forEach {
                processMsg(it)
            }
            // Each message is handled first, then the base class gets the whole list once; a null
            // list skips both.
            super.processSyncMsg(list)
        }
    }

    /**
     * Only subtypes 2 to 5 do work here. Other subtypes, and extensions that fail to parse, reach
     * only the monitor report at the end.
     */
    private fun processMsg(mPacket: MessageProto.Message) {
        when (mPacket.subType) {
            2 -> {
                val remindMsg = JsonUtils2.fromJson(mPacket.extension, AiWorkShopCardMgExt::class.java)
                if (remindMsg != null) {
                    val genId = remindMsg.genId
                    val imgList = remindMsg.imageList
                    // A result is stored and posted only when both the generation id and the image
                    // list are non-empty. The list is saved as JSON under a key passed through
                    // IntentUtils.appendUid.
                    if (!genId.isNullOrEmpty() && imgList != null && imgList.isNotEmpty()) {
                        if (imgList.size > 0) {
                            SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_latest_create_img_list"), JsonUtils2.toJson(imgList))
                        }
                        EventBus.get().post(AiWorkShopPowerResultEvent(genId, imgList))
                    }
                    // This check does not depend on the result check above, so the guide
                    // notification can fire even when the id or images are missing.
                    if (remindMsg.popUp == 1) {
                        getAppManager().appStatus.notifyReceiveAiWorkShopGuide(
                            remindMsg
                        )
                    }
                }
            }

            3 -> {
                val remindMsg = JsonUtils2.fromJson(mPacket.extension, AiWorkShopCardMgExt::class.java)
                // The tip JSON is written before the event is posted. The event itself carries no
                // data, so the stored value is what tells which tip arrived.
                if (remindMsg != null && remindMsg.gainTips != null) {
                    SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_power_reward"), JsonUtils2.toJson(remindMsg.gainTips))
                    EventBus.get().post(AiWorkShopPowerRewardEvent())
                }
            }

            // Subtypes 4 and 5 are handled the same way, and the subtype is passed on in the
            // event. A message without a title posts nothing.
            4, 5 -> {
                val remindMsg = JsonUtils2.fromJson(mPacket.extension, AiWorkShopCardMgExt::class.java)
                if (remindMsg != null) {
                    val title = remindMsg.title
                    if (title != null) {
                        EventBus.get().post(AiWorkShopGenErrorEvent(mPacket.subType, title))
                    }
                }
            }
        }
        // Runs for every message that reaches processMsg, whatever its subtype or parse result.
        getAppManager().monitor.event.onEvent(EventId.KX_AIWS_RECEIVE_MSG, EventReportType.STATUS, hashMapOf("subtype" to mPacket.subType))
    }

    /**
     * Puts the type in msg_type and the subtype in data1. Returns true even when the packet or
     * values are null.
     */
    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        mPacket?.let {
            values?.put("msg_type", it.type)
            values?.put("data1", it.subType)
        }
        return true
    }
}
