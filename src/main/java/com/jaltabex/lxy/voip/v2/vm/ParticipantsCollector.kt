/*
 * Reacts to each new participant list from the call room. It first refreshes the local user's
 * metadata. A list of one or none is treated as the other side being gone, while two or more means
 * the call is connected. On connection it cancels the pending timeout handler messages, clears the
 * room action, marks and publishes the meeting start, reports a connected event and starts the
 * call timer.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.jvm.Logger

import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant

import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantsCollector(private val model: SingleAudioBaseViewModel) : FlowCollector<List<Participant>> {
    override suspend fun emit(value: List<Participant>) {

        Logger.debug(tag = "voip-v2", msg = "participants change ${value.map { it.metadata }})")
        // Only the first local participant found is used; with none, the local metadata is left as
        // it was.
        val p = value.find { it is LocalParticipant }

        if (p != null) {
            model.updateLocalMetadata(model.parserMeta(p.metadata))
        }

        // An empty list also lands here; loss is only signalled once the meeting has started, so
        // being alone before the peer first joins raises nothing.
        if (value.size <= 1) {

            if (model.mMeetingStarted) {
                model._roomAction.emit(RoomActionCode.PARTICIPANT_LOSS)
            }
        } else {

            // 清除等待中的超时消息
            model.handler.removeMessages(SingleAudioBaseViewModel.MESSAGE_CALL_TIMEOUT)
            model.handler.removeMessages(SingleAudioBaseViewModel.MESSAGE_CALL_NO_RESPONSE)
            model.handler.removeMessages(SingleAudioBaseViewModel.MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP)

            //确认双方在线
            model._roomAction.emit(RoomActionCode.NONE)

            //开始接听... 记录
            model.mMeetingStarted = true
            model._meetingStart.emit(true)

            getAppManager().monitor.event.onEvent(
                EventId.KX_VOICECALL_CONNECTED,
                EventReportType.STATUS,
                mapOf(
                    "tuid" to model.toId
                )
            )
            // Runs on every emission with two or more participants, so the started flag, event
            // report and timer start repeat on later list changes too.
            model.startUpdateCallTimer()
        }
    }
}
