/*
 * Collects room action codes from the model and reacts to each one. Connection failure, connect
 * timeout and room closure hang up at once, each with a matching reason. Participant loss
 * schedules a delayed hang-up message on the model's handler. NONE is ignored.
 */
package com.jaltabex.lxy.voip.v2.vm

import kotlinx.coroutines.flow.collect

/**
 * 房间异常
 */
internal class RoomActionJob(private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        model.roomAction.collect {
            when (it) {
                RoomActionCode.NONE -> {
                }
                RoomActionCode.FAILED_TO_CONNECT -> {
                    model.doHangUp(HangUpFrom.FAILED_TO_CONNECT)
                }
                RoomActionCode.PARTICIPANT_LOSS -> {
                    // 延迟挂断消息
                    model.handler.removeMessages(SingleAudioBaseViewModel.MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP)
                    model.handler.sendEmptyMessageDelayed(
                        SingleAudioBaseViewModel.MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP,
                        SingleAudioBaseViewModel.WAITING_RECONNECT_TIMEOUT
                    )
                }
                RoomActionCode.CONNECT_TIMEOUT -> {
                    model.doHangUp(HangUpFrom.CONNECT_TIMEOUT)
                }
                RoomActionCode.ROOM_CLOSED -> {
                    model.doHangUp(HangUpFrom.ROOM_CLOSE)
                }
            }
        }
    }
}
