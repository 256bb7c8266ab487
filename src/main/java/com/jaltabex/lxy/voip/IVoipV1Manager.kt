/*
 * Declares the call manager whose users and rooms are keyed by Long ids: it starts outgoing calls,
 * takes incoming invites, sends call messages and holds room state in working, currentRoomId,
 * rtcId and maxMemberOfGroup. Incoming protobuf messages enter through processVoipMessage, and
 * room events reach it through the on-callbacks, which take a roomId and most of which also take
 * the sender's fromId.
 */
package com.jaltabex.lxy.voip

import android.content.Context

import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_BIZ_TYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_CALL_NAME
import com.jaltabex.lxy.voip.IVoipManager.VOIP_MEDIA_TYPE

import im.youni.iccs.iprotobuf.domain.MessageProto

interface IVoipV1Manager {

    fun init()

    fun accountKickOut()

    /**
     * Suspends, so it must be called from a coroutine; memberList may be null and the Boolean
     * result is nullable.
     */
    suspend fun sendMessage(
        type: VOIP_MESSAGE_SUBTYPE, to: Long, roomId: Long,
        mediaType: VOIP_MEDIA_TYPE, bizType: VOIP_BIZ_TYPE, memberList: List<Long>?
    ): Boolean?

    fun initRtcSDK(
        context: Context, enableLog: Boolean, buildType: String, appName: String,
        netArea: String, appId: Int, appKey: String, uid: Long
    )

    fun unInitRtcSDK()

    fun onPreviousPageResume()

    fun onCreate()

    fun processVoipMessage(packet: MessageProto.Message, fromSync: Boolean)

    /**
     * Unlike call and onInvite, this takes no roomId, roomToken or callName.
     */
    fun aliceCall(
            context: Context,
            toId: Long,
            groupId: Long,
            mediaType: VOIP_MEDIA_TYPE,
            bizType: VOIP_BIZ_TYPE,
            memberList: ArrayList<VoipV1UserExtension>,
    )

    fun call(
        context: Context, roomId: Long, roomToken: Long, toId: Long, groupId: Long, callName: VOIP_CALL_NAME,
        mediaType: VOIP_MEDIA_TYPE, bizType: VOIP_BIZ_TYPE, memberList: ArrayList<VoipV1UserExtension>,
    )

    var working: Boolean

    fun onInvite(
        context: Context, roomId: Long, roomToken: Long, toId: Long, groupId: Long, callName: VOIP_CALL_NAME,
        mediaType: VOIP_MEDIA_TYPE, bizType: VOIP_BIZ_TYPE, memberList: ArrayList<VoipV1UserExtension>,
    )

    var currentRoomId: Long?

    fun onSwitchAudio(roomId: Long, fromId: Long)
    fun onCallerCancel(roomId: Long, fromId: Long)
    fun onRefuse(roomId: Long, fromId: Long)
    fun onHangup(roomId: Long, fromId: Long)
    fun onLeaveRoom(roomId: Long, fromId: Long)
    fun onCloseRoom(roomId: Long)
    fun onCallTimeout(roomId: Long, fromId: Long)
    /**
     * Among the room signals, only this one also carries fromName and isGroupCall.
     */
    fun onCallBusy(roomId: Long, fromId: Long, fromName: String, isGroupCall: Boolean)

    fun onGroupMemberChange(
        groupId: Long, roomId: Long, roomToken: Long,
        memberList: List<VoipV1UserExtension>?
    )
    fun onGroupOnlineLastLeave(roomId: Long, fromId: Long)
    fun groupInvite(groupId: Long, memberList: List<VoipV1UserExtension>)

    var rtcId: Long?

    fun destroyRoom(roomId: Long)
    var maxMemberOfGroup: Int
}
