/*
 * Turns one incoming IM voice message, given as a subtype code and a JSON extension string, into
 * calls on the app's v2 voip manager. The extension is parsed into LkRtcRoomMessageExtension. A
 * parse error or a missing voiceCmd ends handling with a fatal log. Create-room and invite
 * messages build the media type, call type and member list, then either start the incoming call
 * through onInvite or, when a different room is already active, reply with a busy message. Hangup,
 * refuse, caller-cancel, busy, leave, close and timeout messages are forwarded with the room id
 * and, mostly, the sender's uid.
 */
package com.jaltabex.lxy.voip.v2

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.im.api.lkrtc.LkRtcRoomMessageExtension
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.AJson
import com.jaltabex.tk.kernel.jvm.GENERIC_COLLECTIONS
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.Logger
import java.lang.reflect.Type
import kotlin.reflect.full.isSuperclassOf

class VoipV2 {
    companion object {
        /**
         * Runs synchronously on the calling thread; the busy reply is the only work handed to
         * mainThread.
         */
        fun parseVoipMessage(subtype: Int, extension: String) {
            // Generic collection types need a full TypeToken, plain classes are parsed directly
            val lkRtcRoomMessageExtension: LkRtcRoomMessageExtension? = try {
                // firstOrNull followed by != null works as an any-match: it is true when the class
                // equals an entry of GENERIC_COLLECTIONS or an entry is one of its superclasses.
                val isGeneric = GENERIC_COLLECTIONS.firstOrNull { kc ->
                    LkRtcRoomMessageExtension::class == kc ||
                        kc.isSuperclassOf(LkRtcRoomMessageExtension::class)
                } != null
                if (isGeneric) {
                    val type: Type = object : TypeToken<LkRtcRoomMessageExtension>() {}.type
                    AJson.imp.parse(extension, type) as LkRtcRoomMessageExtension?
                } else {
                    AJson.imp.parse(extension, LkRtcRoomMessageExtension::class.java) as LkRtcRoomMessageExtension?
                }
            } catch (e: Exception) {
                // A parse failure goes to the optional Json.catch hook and becomes null, so it
                // ends in the same fatal log and early return as a missing command.
                Json.catch?.invoke(e)
                null
            }
            if (lkRtcRoomMessageExtension?.voiceCmd == null) {
                Logger.fatal("VoipV2", "RtcRoomMessageExtension is null")
                return
            }
            // The guard above has already returned when the command was missing, so it is read
            // once here and shared by every branch.
            val voiceCmd = lkRtcRoomMessageExtension.voiceCmd!!
            val appVoipManager = appManager.voip
            // Create-room and invite take the same path: both are treated as an incoming call for
            // this user.
            if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_CREATE_ROOM.value ||
                subtype == VOIP_MESSAGE_SUBTYPE.VOIP_INVITE.value
            ) {
                val name = IVoipManager.VOIP_CALL_NAME.BOB
                // mediaStatus 2 maps to VIDEO and any other value, for example 1, maps to AUDIO.
                // Likewise voipType 2 maps to GROUP and anything else to SINGLE.
                val mediaType = if (voiceCmd.mediaStatus == 2) {
                    IVoipManager.VOIP_MEDIA_TYPE.VIDEO
                } else {
                    IVoipManager.VOIP_MEDIA_TYPE.AUDIO
                }
                val bizType = if (voiceCmd.voipType == 2) {
                    IVoipManager.VOIP_BIZ_TYPE.GROUP
                } else {
                    IVoipManager.VOIP_BIZ_TYPE.SINGLE
                }
                val users = arrayListOf<VoipV2UserExtension>()
                // A null memberList leaves users empty. A member is marked as inviter when its uid
                // equals the sender, so a call from A with members A and B marks only A.
                voiceCmd.memberList?.forEach {
                    users.add(VoipV2UserExtension().also { u ->
                        u.uid = it.uid
                        u.nickname = it.nickname
                        u.avatar = it.headIconUrl
                        u.isInviter = it.uid == voiceCmd.from
                    })
                }
                val isVoipWorking = appVoipManager.isWorking()
                if (isVoipWorking) {
                    val currentId = appVoipManager.currentRoomId()
                    // An invite for the room already in progress is not answered as busy and still
                    // reaches onInvite.
                    if (voiceCmd.rtcRoomId != currentId) {
                        // Already in another call: answer the new one with a busy message
                        Logger.info("正在通话中")
                        // The busy reply is posted through mainThread and the method returns at
                        // once, without waiting for it to be sent.
                        mainThread {
                            val uid =
                                if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) voiceCmd.to else voiceCmd.from
                            appVoipManager.v2.sendMessage(
                                VOIP_MESSAGE_SUBTYPE.VOIP_BUSY,
                                uid,
                                voiceCmd.rtcRoomId,
                                mediaType,
                                bizType,
                                null
                            )
                        }
                        return
                    }
                }
                // Group calls pass the group id in groupId, single calls the caller in toId.
                appVoipManager.v2.onInvite(
                    appShared.applicationContext, voiceCmd.rtcRoomId, "", "",
                    if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) "" else voiceCmd.from,
                    if (bizType == IVoipManager.VOIP_BIZ_TYPE.GROUP) voiceCmd.to else "",
                    name, mediaType, bizType, users
                )
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_ACCEPT.value) {

            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_HANGUP.value) {
                // Hangup, refuse, caller-cancel, leave and timeout each forward the room id and
                // the sender's uid to the matching v2 handler.
                appVoipManager.v2.onHangup(voiceCmd.rtcRoomId, voiceCmd.from)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_REFUSE.value) {
                appVoipManager.v2.onRefuse(voiceCmd.rtcRoomId, voiceCmd.from)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_CALLER_CANCEL.value) {
                appVoipManager.v2.onCallerCancel(voiceCmd.rtcRoomId, voiceCmd.from)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_SWITCH_AUDIO.value) {

            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_BUSY.value) {
                // The busy handler gets the sender's nickname, or an empty string when fromUser or
                // its nickname is null, and whether the call is a group call (voipType 2).
                appVoipManager.v2.onCallBusy(
                    voiceCmd.rtcRoomId,
                    voiceCmd.from,
                    voiceCmd.fromUser?.nickname ?: "",
                    voiceCmd.voipType == 2
                )
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM.value) {

            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_LEAVE_ROOM.value) {
                appVoipManager.v2.onLeaveRoom(voiceCmd.rtcRoomId, voiceCmd.from)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_CLOSE_ROOM.value) {
                // Closing a room needs only the room id, not the sender.
                appVoipManager.v2.onCloseRoom(voiceCmd.rtcRoomId)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_CALL_TIMEOUT.value) {
                appVoipManager.v2.onCallTimeout(voiceCmd.rtcRoomId, voiceCmd.from)
            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_GROUP_MEMBER_CHANGE.value) {

            } else if (subtype == VOIP_MESSAGE_SUBTYPE.VOIP_GROUP_ONLINE_LAST_LEAVE.value) {

            }
        }
    }
}
