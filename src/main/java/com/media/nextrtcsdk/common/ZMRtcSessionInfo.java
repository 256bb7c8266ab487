package com.media.nextrtcsdk.common;

/**
 * Out-parameter of ZMRoomChatImp.parseNotifyMsg, handed to the native call-notify parser. Java
 * reads only the parser's return code, never this object's contents.
 */
public class ZMRtcSessionInfo {
}
