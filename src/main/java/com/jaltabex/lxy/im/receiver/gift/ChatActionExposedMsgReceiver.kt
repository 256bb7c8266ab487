/*
 * Handles type 38 messages whose subtype 1 carries a pinned gift and subtype 2 a pinned group
 * photo. Live packets skip the base class: processMsg parses their JSON extension, saves a marker
 * in SPUtil keyed by aid, and posts an event. Synced lists still go to the base class. Each save
 * removes the other kind's marker, so after a save only one kind remains for that aid.
 */
package com.jaltabex.lxy.im.receiver.gift

import android.content.ContentValues
import com.jaltabex.lxy.ai.bean.GiftPinnedMsgExt
import com.jaltabex.lxy.ai.bean.GroupPhotoPinnedMsgExt
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.GiftPinnedEvent
import com.jaltabex.lxy.eventbus.GroupPhotoPinnedEvent
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Logger
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver
import unnamed.JsonUtils2
import unnamed.IntentUtils

class ChatActionExposedMsgReceiver: BaseMsgReceiver(), IMsgReceiver {

    companion object {
        const val TAG = "ChatActionExposedMsgReceiver"
    }

    // subtype 1: gift pinned, subtype 2: group photo pinned
    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 38 &&
                (msg.subType == 1 || msg.subType == 2);
    }

    override fun process(mPacket: MessageProto.Message?) {
        mPacket?.run {
            // Live packets are not passed to super.process and are handled only by processMsg.
            processMsg(this)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        list?.run {
            super.processSyncMsg(this)
        }
    }

    override fun needNotify(): Boolean {
        return false
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        values?.run {
            mPacket?.run {
                put("msg_type", type)
                // Unlike the box receivers, no data1 is written, so only the type and raw
                // extension reach the row.
                put("msg_extend", extension)
            }
        }
        return true;
    }

    private fun processMsg(mPacket: MessageProto.Message) {
        if (mPacket.subType == 1) {
            val ext = JsonUtils2.fromJson(mPacket.extension, GiftPinnedMsgExt::class.java)
            // A null parse result means nothing is saved and no event is posted.
            if (ext != null) {
                // runCatching swallows any exception, so a failure after the save can leave the
                // preference set without the event being posted.
                runCatching {
                    Logger.debug(TAG, "processMsg subtype = MESSAGE_SUBTYPE_GIFT_PINNED :$ext")
                    saveGiftPinned(ext.aid, ext.giftId)
                    EventBusHelper.getInstance().post(GiftPinnedEvent(ext.aid, ext.giftId))
                }
            }
        } else if (mPacket.subType == 2) {
            val ext = JsonUtils2.fromJson(mPacket.extension, GroupPhotoPinnedMsgExt::class.java)
            if (ext != null) {
                runCatching {
                    Logger.debug(TAG, "processMsg subtype = MESSAGE_SUBTYPE_GROUP_PHOTO_PINNED :$ext")
                    saveGroupPhotoPinned(ext.aid)
                    EventBusHelper.getInstance().post(GroupPhotoPinnedEvent(ext.aid))
                }
            }
        }
    }

    fun saveGiftPinned(aiUid: String?, giftId: String?) {
        // If either id is null, the method returns before anything is written or removed.
        aiUid ?: return
        giftId ?: return
        // The key is aid plus the suffix, passed through appendUid; for example, aid "a1" gives
        // "a1key_gift_exposed" before appendUid.
        SPUtil.saveValue(SPUtil.SCENE.GIFT, IntentUtils.appendUid(aiUid + "key_gift_exposed"), giftId)
        removeGroupPhotoPinned(aiUid)
    }

    fun saveGroupPhotoPinned(aiUid: String?) {
        aiUid ?: return
        // The group photo flag lives in the CHAT scene while gift markers live in GIFT, so each
        // remove call must use the matching scene and key.
        SPUtil.saveValue(SPUtil.SCENE.CHAT, IntentUtils.appendUid(aiUid + "key_group_photo_pinned"), true)
        removeGiftPinned(aiUid)
    }

    fun removeGiftPinned(aiUid: String?) {
        aiUid ?: return
        SPUtil.remove(SPUtil.SCENE.GIFT, IntentUtils.appendUid(aiUid + "key_gift_exposed"))
    }

    fun removeGroupPhotoPinned(aiUid: String?) {
        aiUid ?: return
        SPUtil.remove(SPUtil.SCENE.CHAT, IntentUtils.appendUid(aiUid + "key_group_photo_pinned"))
    }
}
