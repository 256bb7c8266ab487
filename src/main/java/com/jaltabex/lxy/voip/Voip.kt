/*
 * Turns a VoIP signalling message into calls on appManager.voip.v1. The JSON extension is parsed
 * into RtcRoomMessageExtension, and msgSubType then picks the handler. Create-room and invite
 * messages build the media type, the business type and the member list. If a call is already
 * running in a different room, these two subtypes send a busy reply instead of starting a call.
 * Most other subtypes pass only the room id and the sender. Accept and join-room do nothing, and
 * unknown subtypes are ignored.
 */
package com.jaltabex.lxy.voip

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.im.api.kxrtc.RtcRoomMessageExtension
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.AJson
import com.jaltabex.tk.kernel.jvm.GENERIC_COLLECTIONS
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.Logger
import kotlin.reflect.full.isSuperclassOf

class Voip {
    companion object {
        /**
         * Nothing is returned. All effects go through voipManager.v1, and every path but the busy
         * reply calls it on the caller's thread.
         */
        fun parseVoipMessage(msgSubType: Int, extension: String) {
            val messageExtension: RtcRoomMessageExtension? = try {
                // collection types are parsed through a TypeToken
                if (GENERIC_COLLECTIONS.firstOrNull {
                        it == RtcRoomMessageExtension::class || it.isSuperclassOf(RtcRoomMessageExtension::class)
                    } != null
                ) {
                    val type = object : TypeToken<RtcRoomMessageExtension>() {}.type
                    AJson.imp.parse(extension, type) as RtcRoomMessageExtension?
                } else {
                    AJson.imp.parse(extension, RtcRoomMessageExtension::class.java) as RtcRoomMessageExtension?
                }
            } catch (e: Exception) {
                // Parse failures are handed to Json.catch if one is set, and they yield null, so
                // the null check below stops the method.
                Json.catch?.invoke(e)
                null
            }
            // A missing extension and an extension without voiceCmd are treated the same way: the
            // method logs and returns without calling any handler.
            if (messageExtension?.voiceCmd == null) {
                Logger.fatal("voip", "RtcRoomMessageExtension is null")
                return
            }

            // The !! cannot throw here, because the check above has already returned when voiceCmd
            // is null.
            val voipCmd = messageExtension.voiceCmd!!
            val voipManager = appManager.voip
            if (
                msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_CREATE_ROOM.value ||
                msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_INVITE.value
            ) {
                // Both create-room and invite use the fixed call name BOB.
                val callName: IVoipManager.VOIP_CALL_NAME = IVoipManager.VOIP_CALL_NAME.BOB
                // Only mediaStatus 2 gives VIDEO and only voipType 2 gives GROUP; any other value
                // falls to AUDIO or SINGLE.
                val mediaType: IVoipManager.VOIP_MEDIA_TYPE = if (voipCmd.mediaStatus == 2) IVoipManager.VOIP_MEDIA_TYPE.VIDEO else IVoipManager.VOIP_MEDIA_TYPE.AUDIO
                val bizType: IVoipManager.VOIP_BIZ_TYPE = if (voipCmd.voipType == 2) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE
                val memberList = arrayListOf<VoipV1UserExtension>()
                // A null memberList leaves the list empty. isInviter is true only for entries
                // whose uid equals the sender, voipCmd.from.
                voipCmd.memberList?.forEach { member ->
                    memberList.add(VoipV1UserExtension().also {
                        it.uid = member.uid
                        it.nickname = member.nickname
                        it.avatar = member.headIconUrl
                        it.isInviter = member.uid == voipCmd.from
                    })
                }
                // A message for the room already in progress passes through. Only a running call
                // in another room triggers the busy reply. rtcRoomId is compared as a string
                // because currentRoomId() is compared as text.
                if (voipManager.isWorking() &&
                    voipCmd.rtcRoomId.toString() != voipManager.currentRoomId()
                ) {
                    Logger.info("正在通话中")
                    // The busy reply is posted to the main thread. For a group call it is
                    // addressed to voipCmd.to, otherwise to the sender. For example, a single call
                    // from uid 42 sends VOIP_BUSY back to 42.
                    mainThread {
                        var uid = 0L
                        if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) {
                            uid = voipCmd.to
                        } else {
                            uid = voipCmd.from
                        }
                        voipManager.v1.sendMessage(
                            VOIP_MESSAGE_SUBTYPE.VOIP_BUSY,
                            uid,
                            voipCmd.rtcRoomId,
                            mediaType,
                            bizType,
                            null
                        )
                    }
                    // Returning here means neither call nor onInvite runs for the incoming
                    // request.
                    return
                }
                if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_CREATE_ROOM.value) {
                    // For a group call, toId is 0 and groupId is voipCmd.to. For a single call,
                    // toId is the sender and groupId is 0. onInvite below receives the same
                    // arguments.
                    voipManager.v1.call(appShared.applicationContext,
                            roomId = voipCmd.rtcRoomId,
                            roomToken = voipCmd.rtcRoomToken,
                            toId = if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) 0L else voipCmd.from,
                            groupId = if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) voipCmd.to else 0L,
                            callName = callName,
                            mediaType = mediaType,
                            bizType = bizType,
                            memberList = memberList)
                } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_INVITE.value) {
                    voipManager.v1.onInvite(appShared.applicationContext,
                            roomId = voipCmd.rtcRoomId,
                            roomToken = voipCmd.rtcRoomToken,
                            toId = if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) 0L else voipCmd.from,
                            groupId = if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) voipCmd.to else 0L,
                            callName = callName,
                            mediaType = mediaType,
                            bizType = bizType,
                            memberList = memberList)
                }
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_ACCEPT.value) {
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_HANGUP.value) {
                voipManager.v1.onHangup(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_REFUSE.value) {
                voipManager.v1.onRefuse(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_CALLER_CANCEL.value) {
                voipManager.v1.onCallerCancel(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_SWITCH_AUDIO.value) {
                voipManager.v1.onSwitchAudio(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_BUSY.value) {
                // fromName becomes an empty string when fromUser or its nickname is null.
                // isGroupCall uses the same voipType 2 test as bizType.
                voipManager.v1.onCallBusy(roomId = voipCmd.rtcRoomId,
                                                    fromId = voipCmd.from,
                                                    fromName = voipCmd.fromUser?.nickname ?: "",
                                                    isGroupCall = voipCmd.voipType == 2
                )
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM.value) {
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_LEAVE_ROOM.value) {
                voipManager.v1.onLeaveRoom(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_CLOSE_ROOM.value) {
                voipManager.v1.onCloseRoom(voipCmd.rtcRoomId)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_CALL_TIMEOUT.value) {
                voipManager.v1.onCallTimeout(voipCmd.rtcRoomId, voipCmd.from)
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_GROUP_MEMBER_CHANGE.value) {
                // Member-change messages are acted on only for group calls (voipType 2); otherwise
                // they are dropped.
                if (voipCmd.voipType == 2) {
                    // The list is built the same way as for create-room and invite, so the
                    // sender's entry is marked as the inviter.
                    val list = arrayListOf<VoipV1UserExtension>()
                    voipCmd.memberList?.forEach {
                        list.add(VoipV1UserExtension().also { user ->
                            user.uid = it.uid
                            user.nickname = it.nickname
                            user.avatar = it.headIconUrl
                            user.isInviter = it.uid == voipCmd.from
                        })
                    }
                    // voipCmd.to is passed first, as the group, followed by the room id, the room
                    // token and the rebuilt list.
                    voipManager.v1.onGroupMemberChange(voipCmd.to,
                                                            voipCmd.rtcRoomId,
                                                            voipCmd.rtcRoomToken,
                                                               list
                    )
                }
            } else if (msgSubType == VOIP_MESSAGE_SUBTYPE.VOIP_GROUP_ONLINE_LAST_LEAVE.value) {
                voipManager.v1.onGroupOnlineLastLeave(voipCmd.rtcRoomId, voipCmd.from)
            }
        }
    }
}
