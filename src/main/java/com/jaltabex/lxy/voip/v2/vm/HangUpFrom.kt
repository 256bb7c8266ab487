/*
 * Lists why a call ended, in active, passive and abnormal groups; each cause carries a trace
 * string, and all causes from standard leave onward share "others", so traces cannot tell them
 * apart.
 */
package com.jaltabex.lxy.voip.v2.vm

enum class HangUpFrom(val traceMsg: String) {
    //主动
    HANG_UP_BTN("active_hang_up"),
    CALL_TIME_OUT("active_call_timeout"),

    //被动
    MSG_PARTICIPANT_HANG_UP("passive_hangup"),
    MSG_PARTICIPANT_REFUSED("passive_refused"),
    MSG_CALL_CANCELED("passive_call_canceled"),//来电者取消通话
    MSG_PARTICIPANT_BUSY("passive_busy"),
    MSG_PARTICIPANT_CALL_TIME_OUT("passive_call_timeout"),
    MSG_PARTICIPANT_LEAVE_ROOM("others"),//标准离开

    //异常
    ROOM_CLOSE("others"),
    CONNECT_TIMEOUT("others"),
    FAILED_TO_CONNECT("others"),
    ACCOUNT_KICK_OUT("others");
}
