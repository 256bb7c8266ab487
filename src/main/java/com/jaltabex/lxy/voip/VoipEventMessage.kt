/*
 * Enumerates the VoIP event-bus messages, each tagged with a distinct integer type from 0 to 15.
 * The mutable fields below live on the enum constant itself. A value set on one constant is
 * therefore seen by every sender and receiver of that constant until it is overwritten.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
enum class VoipEventMessage(val type: Int) : EventBusHelper.EventMessage {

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
    MOVE_TASK_TO_FRONT(15);

    var fromUid: Long? = null
    var fromName: String? = null
    var groupId: Long? = null // 群id
    var roomId: Long? = null // 房间ID
    var obj: Any? = null

    var groupMemberChangeList: List<VoipV1UserExtension>? = null //群成员变化列表
    var inviteList: List<VoipV1UserExtension>? = null //群邀请成员
}
