/*
 * Specializes SingleAudioBaseViewModel's hooks: it reports CONNECTING before the base connect,
 * picks the toast for timeout and leave causes, writes a local call record, sends a hang-up or
 * refuse signal, and arms a no-response timer. mMeetingStarted drives most of these choices, and
 * each override falls back to or then calls the base version.
 */
package com.jaltabex.lxy.voip.v2.vm

import android.app.Application
import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipInsertLocalMessageEvent
import com.jaltabex.lxy.voip.v2.R
import com.jaltabex.tk.kernel.core.mainThread

internal class ParticipantSingleAudioCallViewModel(action: ForegroundServiceAction, intent: Intent, application: Application) : SingleAudioBaseViewModel(action, intent, application) {

    override suspend fun connectToRoom() {
        // Emitted before the base connect runs, so observers see CONNECTING while joining.
        _connectionState.emit(ConnectState.CONNECTING)
        super.connectToRoom()
    }

    override fun getHangUpToastMessage(from: HangUpFrom): Int {
        return when (from) {
            HangUpFrom.CALL_TIME_OUT -> R.string.video_call_hangupped
            // A leave after the meeting started reads as the other side ending the call; before
            // that, as cancelled.
            HangUpFrom.MSG_PARTICIPANT_LEAVE_ROOM -> if (mMeetingStarted) R.string.hangup_video_call_callee_end else R.string.hangup_video_cancel
            else -> super.getHangUpToastMessage(from)
        }
    }

    override fun onHandUpInsertLocalMessage(context: Context, from: HangUpFrom) {
        /**
         * 添加本次通话记录
         */
        var isRead = true
        val msg = if (mMeetingStarted) {
            // callDuration is divided by 1000 before formatting, e.g. 65000 becomes 65; the !!
            // throws if it is null.
            context.getString(R.string.video_call_msg_chat_duration) + " " + formatCallDuration(callDuration.value!! / 1000)
        } else if (from == HangUpFrom.HANG_UP_BTN || from == HangUpFrom.FAILED_TO_CONNECT) {
            context.getString(R.string.video_call_msg_refused)
        } else {
            // Only a call that never started and did not end by button or connect failure is
            // stored unread.
            isRead = false
            context.getString(R.string.video_call_msg_callee_cancelled)
        }

        mainThread {
            getAppManager().appHandler.onVoipEvent(VoipEvent(VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE, VoipInsertLocalMessageEvent(toId, msg, IVoipManager.VOIP_CALL_NAME.BOB, IVoipManager.VOIP_MEDIA_TYPE.AUDIO, isRead)))
        }
    }

    override fun onHangUpSendMessage(from: HangUpFrom) {
        when (from) {
            // Only a local button press or connect failure signals the peer: hang-up once the
            // meeting started, refuse before.
            HangUpFrom.HANG_UP_BTN, HangUpFrom.FAILED_TO_CONNECT -> {
                /**
                 * 给对方发挂断或拒绝消息
                 */
                messageSender.send(if (mMeetingStarted) VOIP_MESSAGE_SUBTYPE.VOIP_HANGUP else VOIP_MESSAGE_SUBTYPE.VOIP_REFUSE)
            }
            else -> {}
        }
        // Base handling still runs for every cause after the optional signal.
        super.onHangUpSendMessage(from)
    }

    override fun startCallStateCheck() {
        // 通话状态检查消息
        handler.sendEmptyMessageDelayed(MESSAGE_CALL_NO_RESPONSE, CALL_NO_RESPONSE_DELAY)
        super.startCallStateCheck()
    }
}
