/*
 * Applies a box-gift command (type 10007, subtype 1). It reads the "gift" object from the message
 * extension, and if it carries a mid, it sets data2 to the accept string on the media message row
 * with that packet_id in the chat table built for msg.from. The JSON work happens before the
 * switch to an IO thread; only the update runs there.
 */
package com.jaltabex.lxy.im.cmdProcessor

import android.content.ContentValues
import androidx.annotation.Keep
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import im.youni.iccs.iprotobuf.domain.MessageProto
import org.json.JSONObject
import unnamed.ChatUriBuilder
import unnamed.DefaultMessageProcessor
import unnamed.JsonUtils2
import unnamed.MediaMessageTable

class BoxGiftCmdProcessor : DefaultMessageProcessor() {

    override fun filter(msg: MessageProto.Message?): Boolean {
        return msg != null && msg.type == 10007 && msg.subType == 1
    }

    override fun process(msg: MessageProto.Message?) {
        msg ?: return
        // A non-JSON extension or a missing "gift" key makes these calls throw, and nothing here
        // catches it.
        val ext = JsonUtils2.fromJson(JSONObject(msg.extension).getString("gift"),
                BoxGiftCmdExt::class.java)
        // A null result or a missing mid ends processing before any thread switch, so the update
        // never sees a null mid.
        if (ext?.mid == null) return
        ioThread {
            val ss = arrayOf(ext.mid!!)
            val values = ContentValues()
            values.put("data2", ext.accept)
            // At most the one row whose packet_id equals mid is changed; no match means no rows
            // change, silently.
            appShared.application.contentResolver.update(ChatUriBuilder.buildUri(MediaMessageTable::class.java, msg.from),
                    values, "packet_id=?", ss)
        }
    }

    @Keep
    class BoxGiftCmdExt {
        var mid: String? = null
        var boxId: Long? = null
        var giftCode: String? = null
        var accept: String? = null
    }
}
