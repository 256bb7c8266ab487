/*
 * Takes command messages of type 58 and subtype 1, reads predictSex from their JSON extension and
 * stores it once per user in the NEARBY preference scene.
 */
package com.jaltabex.lxy.im.cmdProcessor

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import im.youni.iccs.iprotobuf.domain.MessageProto
import org.json.JSONObject
import unnamed.DefaultMessageProcessor

class BizCmdProcessor : DefaultMessageProcessor() {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 58 && msg.subType == 1
    }

    override fun process(msg: MessageProto.Message?) {
        if (msg == null) return
        // runCatching swallows a malformed extension or a missing predictSex, so such a message is
        // dropped silently.
        runCatching {
            val ext = JSONObject(msg.extension)
            val predictSex = ext.getInt("predictSex")
            // The value is written only if it is non-negative and nothing is stored yet (the -1
            // default), so the first prediction is kept.
            if (predictSex >= 0 && SPUtil.getInt(SPUtil.SCENE.NEARBY, "improve_update_sex" + appManager.user.uid, -1) == -1) {
                SPUtil.saveValue(SPUtil.SCENE.NEARBY, "improve_update_sex" + appManager.user.uid, predictSex)
            }
        }
    }
}
