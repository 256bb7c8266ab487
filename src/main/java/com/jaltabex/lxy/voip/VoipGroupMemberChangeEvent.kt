/*
 * An event carrying group, room and token ids with an optional member list.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

@Keep
class VoipGroupMemberChangeEvent(val groupId: Long, val roomId: Long, val roomToken: Long, val memberList: List<VoipUserExtension>?)
