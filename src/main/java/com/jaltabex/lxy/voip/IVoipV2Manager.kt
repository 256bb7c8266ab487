/*
 * Declares the String-keyed counterpart of IVoipV1Manager with most of the same call, invite,
 * message and room-signal methods, but call and onInvite also take a roomUrl. It has logout where
 * V1 has the RTC SDK init and teardown calls, and its destroyRoom also takes toId and a reason.
 */
package com.jaltabex.lxy.voip

import android.content.Context

import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_BIZ_TYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_CALL_NAME
import com.jaltabex.lxy.voip.IVoipManager.VOIP_MEDIA_TYPE

import im.youni.iccs.iprotobuf.domain.MessageProto

interface IVoipV2Manager {
    fun init()

    fun accountKickOut()

    /**
     * Suspends like its V1 form; ids here are Strings, memberList may be null and the result is a
     * nullable Boolean.
     */
    suspend fun sendMessage(
        type: VOIP_MESSAGE_SUBTYPE, to: String, roomId: String,
        mediaType: VOIP_MEDIA_TYPE, bizType: VOIP_BIZ_TYPE, memberList: List<String>?
    ): Boolean?

    fun logout()

    fun onPreviousPageResume()

    fun onCreate()

    fun processVoipMessage(packet: MessageProto.Message, fromSync: Boolean)

    fun aliceCall(
        context: Context,
        toId: String,
        groupId: String,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV2UserExtension>,
    )

    /**
     * roomId, roomUrl and roomToken default to null; a call that omits them must name toId and the
     * later arguments, and implementations inherit these defaults from the interface rather than
     * declaring their own.
     */
    fun call(
            context: Context,
            roomId: String? = null,
            roomUrl: String? = null,
            roomToken: String? = null,
            toId: String,
            groupId: String,
            callName: VOIP_CALL_NAME,
            mediaType: VOIP_MEDIA_TYPE,
            bizType: VOIP_BIZ_TYPE,
            memberList: ArrayList<VoipV2UserExtension>,
    )

    var working: Boolean

    /**
     * Requires roomId, roomUrl and roomToken as non-null values, unlike call.
     */
    fun onInvite(
            context: Context,
            roomId: String,
            roomUrl: String,
            roomToken: String,
            toId: String,
            groupId: String,
            callName: VOIP_CALL_NAME,
            mediaType: VOIP_MEDIA_TYPE,
            bizType: VOIP_BIZ_TYPE,
            memberList: ArrayList<VoipV2UserExtension>,
    )

    var currentRoomId: String?

    fun onCallerCancel(roomId: String, fromId: String)
    fun onRefuse(roomId: String, fromId: String)
    fun onHangup(roomId: String, fromId: String)
    fun onLeaveRoom(roomId: String, fromId: String)
    fun onCloseRoom(roomId: String)
    fun onCallTimeout(roomId: String, fromId: String)
    fun onCallBusy(roomId: String, fromId: String, fromName: String, isGroupCall: Boolean)

    fun onGroupMemberChange(
        groupId: String, roomId: String, roomToken: String,
                            memberList: MutableList<VoipV2UserExtension>?
    )

    fun destroyRoom(roomId: String, toId: String, reason: String)
}
