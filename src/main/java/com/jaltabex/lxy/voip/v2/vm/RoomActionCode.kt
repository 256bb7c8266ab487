/*
 * Five room outcome codes, with NONE for no action.
 */
package com.jaltabex.lxy.voip.v2.vm

enum class RoomActionCode {
    NONE,
    CONNECT_TIMEOUT,
    FAILED_TO_CONNECT,
    PARTICIPANT_LOSS,
    ROOM_CLOSED,
}
