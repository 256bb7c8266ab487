/*
 * Integer result codes for RTC operations, grouped by range: -1 and -2 for illegal actions or
 * commands, -101 to -109 for room and IM errors, -201 to -205 for callee responses, -301 and -302
 * for media server connection errors, and 0 or 1 for a send's failure or success.
 */
package com.media.nextrtcsdk.roomchat;

public interface ZMRtcStatusCode {
    //未知错误
    int RtcStatus_Error_IllegalAction = -1;
    int RtcStatus_Error_IllegalCommand = -2;

    //房间错误
    int RtcStatus_Error_RoomServerBusy = -101;
    int RtcStatus_Error_RoomServerError = -102;
    int RtcStatus_Error_RoomNoPower = -103;
    int RtcStatus_Error_RoomNotExist = -104;
    int RtcStatus_Error_RoomNoServer = -105;
    int RtcStatus_Error_RoomIMServerError = -106;
    int RtcStatus_Error_RoomIMCallForbidden = -107;
    int RtcStatus_Error_RoomIMVoipVersionNotSupport= -108;
    int RtcStatus_Error_RoomIMVoipNotAlphaUser= -109;

    //节点错误
    int RtcStatus_Error_CannotConnectToMediaServer = -301;
    int RtcStatus_Error_DisconnectFromMediaServer = -302;

    //呼叫错误
    int RtcStatus_Error_CalleeRefuse = -201;
    int RtcStatus_Error_CalleeTimeout = -202;
    int RtcStatus_Error_CalleeBusy = -203;
    int RtcStatus_Error_CalleeCannotAccept = -204;
    int RtcStatus_Error_CalleeNoRoom = -205;

    //发送结果
    int RtcStatus_Fail = 0;
    int RtcStatus_Success = 1;
}
