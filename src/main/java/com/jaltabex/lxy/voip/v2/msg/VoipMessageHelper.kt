/*
 * Base class for sending VoIP signalling messages. Subclasses supply the recipient, room, media
 * type, business type and an optional member list, and send passes them with the chosen subtype to
 * the app's v2 VoIP manager.
 */
package com.jaltabex.lxy.voip.v2.msg

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.tk.kernel.core.mainThread

internal abstract class VoipMessageHelper {

    abstract fun toUid(): String

    abstract fun roomId(): String

    abstract fun mediaType(): IVoipManager.VOIP_MEDIA_TYPE

    abstract fun bizType(): IVoipManager.VOIP_BIZ_TYPE

    /**
     * 群成员列表
     */
    abstract fun memberList(): List<String>?

    fun send(type: VOIP_MESSAGE_SUBTYPE) {
        // The subclass getters are called inside this block, so they run when the block runs
        // rather than when send is called.
        mainThread {
            val appManager = getAppManager()
            appManager.voip.v2.sendMessage(
                type,
                toUid(),
                roomId(),
                mediaType(),
                bizType(),
                memberList()
            )
        }
    }

}
