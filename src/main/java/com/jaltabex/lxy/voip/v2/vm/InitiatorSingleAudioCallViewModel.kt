/*
 * Runs the caller side of a one-to-one audio call. Before joining, it asks the gateway to create a
 * LiveKit room for the callee and the other members. It stores the returned room id, URL and token
 * on the intent, then hands over to the base connectToRoom. When the call ends, it picks the toast
 * text, the local chat record and the signalling message from the HangUpFrom source and from
 * whether the meeting had started. It also arms a no-response timer before the base class starts
 * its call-state checks.
 */
package com.jaltabex.lxy.voip.v2.vm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitCreateRoom
import com.jaltabex.lxy.api.livekit.apiLiveKitCreateRoom
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.network.apisix.AsGateway
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipInsertLocalMessageEvent
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.lxy.voip.v2.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CustomToast

/**
 * 主叫方
 */
class InitiatorSingleAudioCallViewModel(
    action: ForegroundServiceAction,
    intent: Intent,
    application: Application
) : SingleAudioBaseViewModel(action, intent, application) {

    /**
     * 建立房间
     */
    private suspend fun createRoom(): CreateRoomResult {
        // A non-empty roomId makes this return early, so calling connectToRoom again never
        // requests a second room.
        if (roomId.isNotEmpty()) {
            // 房间已经存在
            return CreateRoomResult.SUCCESS
        }
        // If the extra is missing, the list is empty and the request is sent with an empty member
        // list.
        val memberList =
            intent.getParcelableArrayListExtra<VoipV2UserExtension>("extra_user_list") ?: arrayListOf<VoipV2UserExtension>()
        try {
            val gateway = getAppManager().network.gateway
            val apiLiveKitCreateRoom = apiLiveKitCreateRoom()
            with(apiLiveKitCreateRoom) {
                model.voipType = 1
                model.to = toId
                model.mediaStatus = 1
                // Drops the current user's uid, so a user list of [A, B, self] is sent as [A, B].
                model.member = memberList.filter { it.uid != getAppManager().user.uid }.map { it.uid }.toMutableList()
            }
            val result = ioGet {
                gateway.request(apiLiveKitCreateRoom, ApiLiveKitCreateRoom.Response.Data::class)
            }
            // An empty rtcRoomId counts as failure, and the raw body is parsed again as a brief
            // response so its resultCode can be read.
            if (result.model.rtcRoomId.isEmpty()) {
                // 重要错误判断
                val str = result.body.toString(Charsets.UTF_8)
                val errorResult = gson.fromJson(str, AsGateway.BriefResponse::class.java)
                // Only code 2001 shows the cost banner and throws WRONG_PERMISSION, which the
                // catch below turns into NO_PERMISSION. Any other error code returns FAILED with
                // no banner.
                if (errorResult.resultCode == ERROR_CODE_NO_PERMISSION) {
                    _banner.emit(genBannerTips(result.model.chargePowerUnit))
                    throw CodesException(Codes.WRONG_PERMISSION)
                }
                return CreateRoomResult.FAILED
            } else {
                // 建立房间成功
                _banner.emit(genBannerTips(result.model.chargePowerUnit))
                // The room id, URL and token are kept as intent extras, and roomId is then read
                // back from the same extra.
                intent.putExtra("extra_room_id", result.model.rtcRoomId)
                intent.putExtra("extra_room_url", result.model.livekitUrl)
                intent.putExtra("extra_room_token", result.model.rtcRoomToken)
                // A non-empty roomId is also published as the app-wide current voip room id.
                roomId = intent.getStringExtra("extra_room_id") ?: ""
                roomId.let {
                    if (it.isNotEmpty()) {
                        getAppManager().voip.v2.currentRoomId = it
                    }
                }
            }
            // 判断挂断事件队列
            return if (handleHangUpEventQueue()) CreateRoomResult.HANGED_UP else CreateRoomResult.SUCCESS
        } catch (e: CodesException) {
            // WRONG_PERMISSION returns at once with no delay or toast. Any other code waits 3
            // seconds, shows the exception message (if any) on the main thread and returns FAILED.
            // Exceptions that are not CodesException are not caught here.
            Logger.info("voip-v2", e)
            when (e.code) {
                Codes.WRONG_PERMISSION -> return CreateRoomResult.NO_PERMISSION
                else -> delay(3000)
            }
            // 失败提示
            viewModelScope.launch(Dispatchers.Main) {
                if (!TextUtils.isEmpty(e.message)) {
                    CustomToast.makeBottomCharSequence(
                        getApplicationContext(getAppShared()),
                        e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            return CreateRoomResult.FAILED
        }
    }

    /**
     * A chargePowerUnit of 0 or less is shown as 1, so 0 gives "1算力" and 3 gives "3算力" per minute.
     */
    private fun genBannerTips(chargePowerUnit: Int): List<Pair<String, String>> {
        return listOf(
            "小贴士" to "通话不足5秒免计费，超过5秒不足1分钟，按照1分钟计费",
            "小贴士" to """接通语音电话后，将会消耗平台算力。${if (chargePowerUnit <= 0) 1 else chargePowerUnit}算力可持续通话1分钟"""
        )
    }

    override suspend fun connectToRoom() {
        // The room request runs in a new IO coroutine, so this method returns before the room
        // exists.
        viewModelScope.launch(Dispatchers.IO) {
            when (createRoom()) {
                CreateRoomResult.SUCCESS -> {
                    super.connectToRoom()
                }
                // Nothing happens here because the permission banner was already emitted inside
                // createRoom.
                CreateRoomResult.NO_PERMISSION -> {

                }
                // A failed room request ends the call by emitting on _hangUp.
                CreateRoomResult.FAILED -> {
                    // 直接挂断
                    _hangUp.emit(true)
                }
                // The hang-up queue has already been handled inside createRoom, so there is
                // nothing left to do.
                CreateRoomResult.HANGED_UP -> {
                }
            }
        }
    }



    /**
     * If the callee leaves before mMeetingStarted, the toast reads as a refusal; after it, the
     * toast reads as a normal end.
     */
    override fun getHangUpToastMessage(from: HangUpFrom): Int {
        return when (from) {
            HangUpFrom.HANG_UP_BTN -> {
                super.getHangUpToastMessage(from)
            }
            HangUpFrom.MSG_PARTICIPANT_LEAVE_ROOM -> {
                if (mMeetingStarted) {
                    R.string.hangup_video_call_callee_end
                } else {
                    // 在还未开始会议时，对方主动放弃或拒绝了通话
                    R.string.hangup_toast_audio_callee_refuse
                }
            }
            HangUpFrom.CALL_TIME_OUT -> {
                R.string.video_call_msg_callee_no_action
            }
            else -> {
                super.getHangUpToastMessage(from)
            }
        }
    }

    /**
     * Once the meeting has started, the record always shows the duration: callDuration.value is
     * divided by 1000 before formatting, so 65000 is passed as 65. Before that, the text depends
     * on the hang-up source.
     */
    override fun onHandUpInsertLocalMessage(context: Context, from: HangUpFrom) {
        val message = if (mMeetingStarted) {
            context.getString(R.string.video_call_msg_chat_duration) + " " + formatCallDuration(callDuration.value / 1000)
        } else {
            when (from) {
                HangUpFrom.HANG_UP_BTN,
                HangUpFrom.FAILED_TO_CONNECT,
                -> context.getString(R.string.video_call_msg_cancelled)
                HangUpFrom.CALL_TIME_OUT -> context.getString(R.string.video_call_msg_callee_no_response)
                HangUpFrom.MSG_PARTICIPANT_BUSY -> context.getString(R.string.video_call_msg_callee_busy_voip)
                // A callee-side timeout gives the same "no response" text as the caller's own
                // CALL_TIME_OUT.
                HangUpFrom.MSG_PARTICIPANT_CALL_TIME_OUT -> context.getString(R.string.video_call_msg_callee_no_response)
                else -> {
                    context.getString(R.string.video_call_msg_callee_refused)
                }
            }

        }
        // The record is posted on the main thread as an outgoing ALICE audio entry addressed to
        // toId.
        mainThread {
            getAppManager().appHandler.onVoipEvent(
                VoipEvent(
                    VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE,
                    VoipInsertLocalMessageEvent(
                        toId,
                        message,
                        IVoipManager.VOIP_CALL_NAME.ALICE,
                        IVoipManager.VOIP_MEDIA_TYPE.AUDIO,
                        true
                    )
                )
            )
        }
    }

    /**
     * The button and connect failure send VOIP_HANGUP after the meeting starts and
     * VOIP_CALLER_CANCEL before it. A timeout sends VOIP_CALL_TIMEOUT, and other sources send
     * nothing here.
     */
    override fun onHangUpSendMessage(from: HangUpFrom) {
        when (from) {
            HangUpFrom.HANG_UP_BTN,
            HangUpFrom.FAILED_TO_CONNECT,
            -> {
                messageSender.send(
                    if (mMeetingStarted) VOIP_MESSAGE_SUBTYPE.VOIP_HANGUP else VOIP_MESSAGE_SUBTYPE.VOIP_CALLER_CANCEL
                )
            }
            HangUpFrom.CALL_TIME_OUT -> {
                messageSender.send(VOIP_MESSAGE_SUBTYPE.VOIP_CALL_TIMEOUT)
            }
            else -> {
            }
        }
        // The base handling runs for every source, including those that sent nothing above.
        super.onHangUpSendMessage(from)
    }


    /**
     * The room is joined only after permission is granted, inside viewModelScope.
     */
    override fun onPermissionGranted() {
        viewModelScope.launch {
            joinRoom()
        }
    }

    override fun startCallStateCheck() {
        // The no-response message is queued after CALL_NO_RESPONSE_DELAY, before the base class
        // starts its checks.
        handler.sendEmptyMessageDelayed(
            MESSAGE_CALL_NO_RESPONSE,
            CALL_NO_RESPONSE_DELAY
        )
        super.startCallStateCheck()
    }


    companion object {
        /**
         * The gateway resultCode that createRoom maps to NO_PERMISSION.
         */
        const val ERROR_CODE_NO_PERMISSION = 2001

        /**
         * The outcomes of createRoom, which connectToRoom switches on to connect, stay silent or
         * hang up.
         */
        enum class CreateRoomResult {
            SUCCESS,
            NO_PERMISSION,
            FAILED,
            HANGED_UP,
        }
    }

}
