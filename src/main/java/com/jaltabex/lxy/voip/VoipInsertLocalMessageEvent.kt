package com.jaltabex.lxy.voip

import androidx.annotation.Keep

/**
 * Payload of VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE: the call record to write into the chat with
 * toId once a call ends (who called, audio or video, and whether it counts as read).
 */
@Keep
class VoipInsertLocalMessageEvent(
    val toId: String,
    val message: String,
    val callName: IVoipManager.VOIP_CALL_NAME,
    val mediaType: IVoipManager.VOIP_MEDIA_TYPE,
    val hasRead: Boolean
)
