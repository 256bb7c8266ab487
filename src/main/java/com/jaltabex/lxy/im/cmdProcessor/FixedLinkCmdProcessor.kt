/*
 * Handles type 138 messages. For subtype 1 with a non-empty extension, it removes a uid-suffixed
 * timestamp key, stores the raw extension under the chat tab fixed-link key in the CHAT scene, and
 * then calls notifyMsgTabFixedLinkChange.
 */
package com.jaltabex.lxy.im.cmdProcessor

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import im.youni.iccs.iprotobuf.domain.MessageProto
import unnamed.DefaultMessageProcessor
import unnamed.IntentUtils

class FixedLinkCmdProcessor : DefaultMessageProcessor() {

    override fun filter(msg: MessageProto.Message?): Boolean {
        // filter accepts every subtype of 138; process then ignores all but subtype 1.
        return msg != null && msg.type == 138
    }

    override fun process(msg: MessageProto.Message?) {
        if (msg == null || msg.subType != 1) return
        val ext = msg.extension
        if (ext.isNullOrEmpty()) return
        // The new extension is saved before the notify call runs, and any exception here silently
        // skips the remaining steps.
        runCatching {
            SPUtil.remove(SPUtil.SCENE.CHAT, IntentUtils.appendUid("sp_key_who_watched_me_card_update_time_millions"))
            SPUtil.saveValue(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_chat_tab_fixed_link_ext"), msg.extension)
            appManager.appStatus.notifyMsgTabFixedLinkChange()
        }
    }
}
