/*
 * Integer codes for chat message kinds, kept as compile-time constants in a companion object;
 * codes 0 to 7 are distinct kinds and MSG_TYPE_KNOWN is -1, outside that range.
 */
package com.jaltabex.lxy.ai.agents.bean

class MsgType {
    companion object {
        const val MSG_TYPE_TEXT = 0
        const val MSG_TYPE_IMG = 1
        const val MSG_TYPE_TASK = 2
        const val MSG_TYPE_SYS_NOTICE = 3
        const val MSG_TYPE_PROMPT = 4
        const val MSG_TYPE_VH_FINISH_CARD = 5
        const val MSG_TYPE_VH_CARD = 6
        const val MSG_TYPE_RF_CARD = 7
        const val MSG_TYPE_KNOWN = -1
    }
}
