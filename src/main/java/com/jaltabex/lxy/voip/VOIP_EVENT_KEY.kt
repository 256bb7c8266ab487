/*
 * Names four call events, from member selection to room close.
 */
package com.jaltabex.lxy.voip

enum class VOIP_EVENT_KEY {
    GROUP_MEMBER_SELECT,
    INSERT_LOCAL_MESSAGE,
    GROUP_MEMBER_CHANGE,
    ROOM_CLOSE,
}
