/*
 * Defines the call events posted on the event bus, each with a fixed numeric type. Optional
 * payload fields travel with an event.
 */
package com.jaltabex.lxy.voip.v2.event

import androidx.annotation.Keep

import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.voip.VoipV2UserExtension

@Keep
enum class VoipV2EventMessage(val type: Int) : EventBusHelper.EventMessage {
    AUDIO_DEVICE_CHANGED(0),
    AUDIO_ROUTE_CHANGED(1),
    ON_HANGUP(2),
    ON_SWITCH_AUDIO(3),
    ON_CALL_BUSY(4),
    ON_CALL_TIMEOUT(5),
    ON_GROUP_INVITE(6),
    ON_PREVIOUS_PAGE_RESUME(7),
    ON_CALLER_CANCEL(8),
    ON_INVITE_MEMBER(9),
    ON_GROUP_ONLINE_LAST_LEAVE(10),
    ON_LEAVE_ROOM(11),
    ON_GROUP_MEMBER_CHANGE(12),
    ACCOUNT_KICK_OUT(13),
    ON_REFUSE(14),
    MOVE_TASK_TO_FRONT(15)
    ;

    /**
     * Enum constants are single instances, so these fields are shared by every post of the same
     * constant. Values stay set until overwritten.
     */
    var obj: Any?= null
    var fromUid: String? = null
    var fromName: String? = null
    var roomId: String? = null
    var groupId: String? = null
    var inviteList: List<VoipV2UserExtension>? = null
    var groupMemberChangeList : MutableList<VoipV2UserExtension>? = null
}
