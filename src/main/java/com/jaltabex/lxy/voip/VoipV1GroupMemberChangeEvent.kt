/*
 * Event carrying group, room and token IDs, plus a member list that may be null.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

@Keep
class VoipV1GroupMemberChangeEvent(
    val groupId: Long,
    val roomId: Long,
    val roomToken: Long,
    val memberList:  List<VoipV1UserExtension>?
)
