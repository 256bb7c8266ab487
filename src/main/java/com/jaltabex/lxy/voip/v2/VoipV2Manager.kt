/*
 * Routes calls for the v2 VoIP flow. Outgoing and incoming calls go through call, which clears
 * VideoCallUserManager and opens SingleAudioCallActivity on the main thread. Server messages are
 * logged and handed to VoipV2.parseVoipMessage. Most peer callbacks (hangup, refuse, timeout,
 * cancel, leave, busy) become VoipV2EventMessage posts on EventBusHelper. Room termination and
 * signalling are LiveKit gateway requests run through ioGet. The working and currentRoomId state
 * gates new calls, invites and the busy toast, while ownerUid follows the signed-in user from
 * onCreate until logout or kick-out.
 */
package com.jaltabex.lxy.voip.v2

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitSendMessage
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitTerminateRoom
import com.jaltabex.lxy.api.livekit.apiLiveKitSendMessage
import com.jaltabex.lxy.api.livekit.apiLiveKitTerminateRoom
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_BIZ_TYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_CALL_NAME
import com.jaltabex.lxy.voip.IVoipManager.VOIP_MEDIA_TYPE
import com.jaltabex.lxy.voip.IVoipV2Manager
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VideoCallUserManager
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.lxy.voip.v2.event.VoipV2EventMessage
import com.jaltabex.lxy.voip.v2.option.RoomOptionManager
import com.jaltabex.lxy.voip.v2.single.SingleAudioCallActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.ArrayList
import kotlinx.coroutines.delay
import unnamed.CustomToast
import unnamed.Logger2

class VoipV2Manager : IVoipV2Manager {

    /**
     * Room id of the active call; onCallBusy compares it with the busy room id before showing its
     * toast.
     */
    override var currentRoomId: String? = null

    /**
     * While true, aliceCall and call start nothing, and onInvite forwards the invitees to the
     * ongoing call instead of opening a new screen.
     */
    override var working = false
    private var ownerUid: String? = null

    override fun accountKickOut() {
        ownerUid = null
    }

    override fun aliceCall(
        context: Context,
        toId: String,
        groupId: String,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV2UserExtension>
    ) {
        Logger.debug("voip-v2", "aliceCall")
        // The busy check and its toast run on the caller's thread, before any hop to the main
        // thread.
        if (working) {
            CustomToast.makeCenterString(
                appShared.applicationContext,
                "正在通话中", Toast.LENGTH_SHORT
            ).show()
            return
        }
        mainThread {
            // Null room id, url and token mark an outgoing call that has no room yet; onInvite
            // passes the received room values instead.
            call(
                context, null, null, null, toId, groupId, VOIP_CALL_NAME.ALICE, mediaType,
                bizType, memberList
            )
        }
    }

    override fun call(
        context: Context, roomId: String?, roomUrl: String?, roomToken: String?, toId: String,
        groupId: String, callName: VOIP_CALL_NAME, mediaType: VOIP_MEDIA_TYPE, bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV2UserExtension>
    ) {
        // Checked again because onInvite enters call directly; here a busy state is only logged,
        // with no toast.
        if (working) {
            Logger.info("正在通话中")
            return
        }
        // Clears the call's user list before the screen opens, so members of a previous call do
        // not carry over.
        VideoCallUserManager.clear()
        mainThread {
            SingleAudioCallActivity.launch(
                context, roomId, roomUrl, roomToken, toId, callName, mediaType, bizType, memberList
            )
        }
    }

    override fun destroyRoom(roomId: String, toId: String, reason: String) {
        mainThread {
            try {
                val network = getAppManager().network
                val gateway = network.gateway
                // Terminate-room request addressed to toId, carrying the room id and the caller's
                // reason code.
                val request = apiLiveKitTerminateRoom()
                request.model.apply {
                    to = toId
                    rtcRoomId = roomId
                    reasonCode = reason
                }
                // ioGet suspends this main-thread coroutine while the gateway request runs; only
                // CodesException is caught and logged, and the response is not read.
                val response = ioGet {
                    gateway.request(
                        request,
                        ApiLiveKitTerminateRoom.Response.Data::class
                    )
                }
            } catch (e: CodesException) {
                Logger.info(e)
            }
        }
    }

    override fun init() {
        RoomOptionManager.init()
    }

    override fun logout() {
        ownerUid = null
    }

    override fun onCallBusy(roomId: String, fromId: String, fromName: String, isGroupCall: Boolean) {
        // The busy toast is only for group calls whose caller has a name; the busy event below is
        // posted in every case.
        if (isGroupCall && !TextUtils.isEmpty(fromName)) {
            // Wait up to 30 * 100ms for the call to this room to start, then show the busy toast
            ioThread {
                // Example: if the call to roomId becomes current about 800 ms in, the check on
                // roughly the ninth pass matches, the toast shows once and polling stops. If it
                // never matches, nothing is shown.
                repeat(30) {
                    if (working && roomId == currentRoomId) {
                        mainThread {
                            CustomToast.makeCenterString(
                                appShared.applicationContext,
                                "${fromName}忙", Toast.LENGTH_SHORT
                            ).show()
                        }
                        return@ioThread
                    }
                    delay(100)
                }
            }
        }

        mainThread {
            // Runs independently of the polling coroutine, so the event goes out after 2 s whether
            // or not the toast was shown.
            delay(2 * 1000)
            EventBusHelper.getInstance().post(
                VoipV2EventMessage.ON_CALL_BUSY.apply {
                    this.roomId = roomId
                    this.fromUid = fromId
                    this.fromName = fromName
                }
            )
        }
    }

    override fun onCallTimeout(roomId: String, fromId: String) {
        EventBusHelper.getInstance().post(
            VoipV2EventMessage.ON_CALL_TIMEOUT.apply {
                this.roomId = roomId
                this.fromUid = fromId
            }
        )
    }

    override fun onCallerCancel(roomId: String, fromId: String) {
        EventBusHelper.getInstance().post(
            VoipV2EventMessage.ON_CALLER_CANCEL.apply {
                this.roomId = roomId
                this.fromUid = fromId
            }
        )
    }

    override fun onCloseRoom(roomId: String) {
        // Room close is posted as the generic VoipEvent with the ROOM_CLOSE key, not as a
        // VoipV2EventMessage.
        EventBusHelper.getInstance().post(VoipEvent(VOIP_EVENT_KEY.ROOM_CLOSE, roomId))
    }

    override fun onCreate() {
        val userManager = getAppManager().user
        // Captures the uid of the signed-in user; logout and accountKickOut clear it again.
        ownerUid = userManager.uid
    }

    override fun onGroupMemberChange(
        groupId: String, roomId: String, roomToken: String, memberList: MutableList<VoipV2UserExtension>?
    ) {
    }

    override fun onHangup(roomId: String, fromId: String) {
        EventBusHelper.getInstance().post(
            VoipV2EventMessage.ON_HANGUP.apply {
                this.roomId = roomId
                this.fromUid = fromId
            }
        )
    }

    override fun onInvite(
        context: Context, roomId: String, roomUrl: String, roomToken: String, toId: String,
        groupId: String, callName: VOIP_CALL_NAME, mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE, memberList: ArrayList<VoipV2UserExtension>
    ) {
        // An invite during an active call is passed to the running call screen as ON_INVITE_MEMBER
        // with the group id and invitees. Otherwise it opens a new call with the received room id,
        // url and token.
        if (working) {
            val eventMessage = VoipV2EventMessage.ON_INVITE_MEMBER
            eventMessage.groupId = groupId
            eventMessage.inviteList = memberList
            EventBusHelper.getInstance().post(eventMessage)
        } else {
            call(
                context, roomId, roomUrl, roomToken, toId, groupId, callName, mediaType,
                bizType, memberList
            )
        }
    }

    override fun onLeaveRoom(roomId: String, fromId: String) {
        EventBusHelper.getInstance().post(
            VoipV2EventMessage.ON_LEAVE_ROOM.apply {
                this.roomId = roomId
                this.fromUid = fromId
            }
        )
    }

    override fun onPreviousPageResume() {
        EventBusHelper.getInstance().post(VoipV2EventMessage.ON_PREVIOUS_PAGE_RESUME)
    }

    override fun onRefuse(roomId: String, fromId: String) {
        EventBusHelper.getInstance().post(
            VoipV2EventMessage.ON_REFUSE.apply {
                this.roomId = roomId
                this.fromUid = fromId
            }
        )
    }

    override fun processVoipMessage(packet: MessageProto.Message, fromSync: Boolean) {
        val extensionData = packet.extension
        var from = packet.from
        // Only the recipient's contact id is derived; it and from are used only in the two log
        // lines.
        var to = Global.appManager.domain.getContactIDFromMessage(packet.to)
        Logger.debug(
            "voip-v2",
            "[processVoipMessage] mid = ${packet.mid} subType = ${packet.subType} fromSync = $fromSync from = $from to = $to extension = $extensionData"
        )

        Logger2.logEvent(
            "VOIP_LOG",
            "[processVoipMessage] mid = ${packet.mid} subType = ${packet.subType} fromSync = $fromSync from = $from to = $to extension = $extensionData"
        )
        // Parsing and dispatch depend only on subType and extension; fromSync only appears in the
        // logs.
        VoipV2.parseVoipMessage(packet.subType, packet.extension)
    }

    override suspend fun sendMessage(
        type: VOIP_MESSAGE_SUBTYPE, to: String, roomId: String, mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE, memberList: List<String>?
    ): Boolean {

        Logger.debug("voip-v2", "sendMessage ${type.value}")

        // Only CodesException turns into a false result; other exceptions propagate to the
        // suspending caller.
        try {
            val network = getAppManager().network
            val gateway = network.gateway
            val request = apiLiveKitSendMessage()
            request.model.apply {
                // Example: a group voice call sends voipType 2 and mediaStatus 1, while a
                // one-to-one video call sends voipType 1 and mediaStatus 2.
                voipType = if (bizType == VOIP_BIZ_TYPE.GROUP) 2 else 1
                subType = type.value
                this.to = to
                member = memberList
                mediaStatus = if (mediaType == VOIP_MEDIA_TYPE.VIDEO) 2 else 1
                rtcRoomId = roomId
            }
            // The response body is ignored; reaching the next line without a CodesException counts
            // as a successful send.
            ioGet { gateway.request(request, ApiLiveKitSendMessage.Response::class) }
            Logger.info("VOIP_LOG rtc message send success - ${type.value}")
            return true
        } catch (e: CodesException) {
            Logger.info("VOIP_LOG rtc message ${e.message}")
            return false
        }
    }
}
