/*
 * If the meeting has started, emits false to meeting-start and hangs up; otherwise it does
 * nothing.
 */
package com.jaltabex.lxy.voip.v2.vm

/**
 * 用户离开房间
 */
internal class ParticipantLeaveJob(private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        if (model.mMeetingStarted) {
            model._meetingStart.emit(false)
            model.doHangUp(HangUpFrom.MSG_PARTICIPANT_LEAVE_ROOM)
        }
    }
}
