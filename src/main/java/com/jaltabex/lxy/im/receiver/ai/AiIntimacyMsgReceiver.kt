/*
 * Handles type 27 messages. For subtype 1, it reads the extension as an AiMemorialMsgExt, stores a
 * "got/total" memorial string for the AI uid, and posts a memorial event and an animation event.
 * The companion holds static helpers for a separate intimacy payload. isIntimacyMsg detects a
 * "kxai.intimacy" field on type 1 or 31 messages. receiveIntimacyChangedMsg applies that payload
 * and updates the stored total only when it moves in the announced direction. Every stored value
 * lives in SPUtil's AI_INTIMACY scene, keyed by aiUid plus a suffix passed through
 * IntentUtils.appendUid.
 */
package com.jaltabex.lxy.im.receiver.ai

import android.content.ContentValues
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt
import com.jaltabex.lxy.ai.bean.AiMemorialMsgExt
import com.jaltabex.lxy.ai.bean.PlayAnimationData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiIntimacyMsgEvent
import com.jaltabex.lxy.eventbus.AiMemorialMsgEvent
import com.jaltabex.lxy.eventbus.AiPlayAnimationEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Logger
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.ArrayList
import org.json.JSONObject
import unnamed.BaseMsgReceiver
import unnamed.IMsgReceiver
import unnamed.JsonUtils2
import unnamed.IntentUtils

class AiIntimacyMsgReceiver : BaseMsgReceiver(), IMsgReceiver {

    companion object {
        val TAG = "AiIntimacyMsgReceiver"

        /**
         * Gives true only for a non-null type 1 or 31 message whose non-empty extension parses as
         * JSON with a "kxai" object holding an "intimacy" key. For example,
         * {"kxai":{"intimacy":{}}} gives true and {"kxai":{}} gives false. Bad JSON is caught and
         * also yields false.
         */
        fun isIntimacyMsg(mPacket: MessageProto.Message?): Boolean {
            if ((mPacket != null && mPacket.type == 1)
                || (mPacket != null && mPacket.type == 31)
            ) {
                if (!mPacket?.extension.isNullOrEmpty()) {
                    try {
                        val jsonObj = JSONObject(mPacket?.extension)
                        val objKxai = jsonObj.optJSONObject("kxai")
                        return objKxai != null && objKxai.has("intimacy")
                    } catch (_: Throwable) {

                    }
                }
            }
            return false
        }

        /**
         * Reads kxai.intimacy through optString, so a nested JSON object arrives as its JSON text
         * before JsonUtils2 parses it. Any exception is swallowed, which leaves the stored total
         * unchanged.
         */
        fun receiveIntimacyChangedMsg(mPacket: MessageProto.Message) {
            try {
                val jsonObj = JSONObject(mPacket.extension)
                val objKxai = jsonObj.optJSONObject("kxai")
                if (objKxai != null) {
                    val strIntimacy = objKxai.optString("intimacy");

                    // The AI is whichever side is not the current user: if the sender is the user,
                    // the recipient is used instead. A null from domain removal becomes "".
                    var aiUid = appManager.domain.removeSingleChatDomain(mPacket.from) ?: ""
                    val toId = appManager.domain.removeSingleChatDomain(mPacket.to) ?: ""
                    if (aiUid == appManager.user.uid) {
                        aiUid = toId
                    }

                    val intimacyMsgExt = JsonUtils2.fromJson<AiIntimacyMsgExt>(
                        strIntimacy,
                        AiIntimacyMsgExt::class.java
                    );

                    intimacyMsgExt?.let { obj ->
                        Logger.debug("AiIntimacyMsgReceiver", "receiveIntimacyChangedMsg:$obj")
                        // The default is -1 when nothing is stored yet, so a first "increase" with
                        // a total of 0 or more passes, while a first "decrease" passes only with a
                        // negative total.
                        val localNumerical = SPUtil.getInt(
                            SPUtil.SCENE.AI_INTIMACY,
                            IntentUtils.appendUid(aiUid + "key_ai_intimacy"),
                            -1
                        )

                        // Example: with 40 stored, "increase" to 45 is saved and posted,
                        // "increase" to 38 is ignored, and "decrease" to 35 is saved. Any other
                        // action string never updates anything.
                        if ((obj.action == "increase" && obj.total > localNumerical)
                            || (obj.action == "decrease" && obj.total < localNumerical)
                        ) {
                            // The total is written before the event is posted, so the next message
                            // compares against the new value.
                            saveAiIntimacy(aiUid, obj.total)

                            EventBusHelper.getInstance().post(AiIntimacyMsgEvent(aiUid, obj))
                        }
                    }
                }
            } catch (e: Throwable) {

            }
        }

        fun saveAiIntimacy(aiUid: String, numerical: Int) {
            Logger.debug(TAG, "saveAiIntimacy:uid:$aiUid,numerical:$numerical")
            // Uses the same key that receiveIntimacyChangedMsg reads back.
            SPUtil.saveValue(
                SPUtil.SCENE.AI_INTIMACY,
                IntentUtils.appendUid(aiUid + "key_ai_intimacy"),
                numerical
            )
        }

        fun saveAiMemorial(aiUid: String, mementoGot: Int, mementoTotal: Int) {
            // Stored as text, so mementoGot 3 and mementoTotal 10 become "3/10".
            SPUtil.saveValue(
                SPUtil.SCENE.AI_INTIMACY,
                IntentUtils.appendUid(aiUid + "key_ai_memorial"),
                "$mementoGot/$mementoTotal"
            )
        }
    }

    /**
     * Only type 27 matches here; type 1 and 31 intimacy messages are checked only by the companion
     * helpers.
     */
    override fun filter(msg: MessageProto.Message?): Boolean {
        val isShow = (msg != null && msg.type == 27)
        return isShow
    }

    override fun needNotify(): Boolean {
        return true
    }

    override fun process(mPacket: MessageProto.Message?) {
        // A null packet skips both the local parsing and the base handling.
        if (mPacket != null) {
            processMsg(mPacket)
            super.process(mPacket)
        }
    }

    override fun processSyncMsg(list: ArrayList<MessageProto.Message>?) {
        if (list != null) {
            // Each message is parsed in list order, then the base class receives the whole list
            // once.
            list.forEach {
                processMsg(it)
            }
            super.processSyncMsg(list)
        }
    }

    private fun processMsg(mPacket: MessageProto.Message) {
        // 纪念信物通知
        if (mPacket.subType == 1) {
            val aiUid = appManager.domain.removeSingleChatDomain(mPacket.from) ?: ""

            val aiMemorialMsgExt = JsonUtils2.fromJson<AiMemorialMsgExt>(
                mPacket.extension,
                AiMemorialMsgExt::class.java
            )

            aiMemorialMsgExt?.let {
                try {
                    Logger.debug(
                        TAG,
                        "processMsg subtype = MESSAGE_SUBTYPE_AI_INTIMACY_MEMORIAL :$aiMemorialMsgExt"
                    )

                    // The steps run in order: save, memorial event, then an animation of type 0
                    // with the memento url. A throw stops the later steps silently.
                    saveAiMemorial(
                        aiUid,
                        aiMemorialMsgExt.mementoGot,
                        aiMemorialMsgExt.mementoTotal
                    )

                    EventBusHelper.getInstance()
                        .post(AiMemorialMsgEvent(aiUid, mPacket.mid, aiMemorialMsgExt))

                    //触发动画播放
                    EventBusHelper.getInstance().post(
                        AiPlayAnimationEvent(
                            aiUid,
                            PlayAnimationData(
                                mPacket.mid,
                                it.url,
                                aiUid,
                                0
                            )
                        )
                    )
                } catch (_: Throwable) {

                }
            }
        }
    }

    override fun setData(values: ContentValues?, mPacket: MessageProto.Message?): Boolean {
        // Records type and subtype in the msg_type and data1 columns, and returns true even when
        // either argument is null.
        if (values != null && mPacket != null) {
            values.put("msg_type", mPacket.type)
            values.put("data1", mPacket.subType)
        }
        return true
    }
}
