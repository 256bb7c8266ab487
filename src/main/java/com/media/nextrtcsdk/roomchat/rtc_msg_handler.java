package com.media.nextrtcsdk.roomchat;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.msgevent.ManyChatsEventDef;
import com.media.nextrtcsdk.msgevent.RtcMessageDefine;
import com.media.nextrtcsdk.msgevent.RtcMsgEventListener;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel;

/**
 * The one observer of RtcMsgEventListener (set in NextRtcEngine.initListener): both the room-chat
 * SDK's event manager and the UDP notify socket's manager report to that listener under key "2",
 * and this hands each event to the engine.
 * - ReceiveDataFromSocket: a notify datagram (Base64) that was not a heartbeat reply goes into the
 *   SDK as an incoming message.
 * - The room-chat acks with a JSON body go to the engine's matching handler.
 * - Engine handler ids (CallingHandler's what values: 3, 8, 10, 11, 16, 103, 106, 107) are posted
 *   to the engine's CallingHandler with arg1.
 * - Any other event with a text body is a command from the server: newMessageComing settles the
 *   pending transactions with it or dispatches it by cmd.
 */
public class rtc_msg_handler implements RtcMsgEventListener.NRS_MsgObserver {
    private static final String TAG = "rtc_msg_handler";

    private static volatile rtc_msg_handler instance;

    public static rtc_msg_handler getInstance() {
        if (instance == null) {
            synchronized (rtc_msg_handler.class) {
                if (instance == null) {
                    instance = new rtc_msg_handler();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Object obj) {
        NextRtcEngine engine = NextRtcEngine.getInstance();
        if (engine == null) {
            return;
        }
        String data = obj == null ? null : obj.toString();
        try {
            switch (eventType) {
                case RtcMessageDefine.ReceiveDataFromSocket:
                    if (data != null) {
                        engine.callInComingMessage(data);
                    }
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_MSG_ROOMCHAT_WEBGATE_LIVE_ACK:
                    engine.webGateLiveAck(data);
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_MSG_ROOMCHAT_ROOM_NOT_EXIST:
                    engine.roomNotExist(data);
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_MSG_ROOMCHAT_GET_ROOM_INFO_ACK:
                    engine.onRoomStatus(data);
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_MSG_ROOMCHAT_CALLNOTIFY_DETECTING_CMD:
                    engine.onCallStartNotify(data);
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_MSG_ROOMCHAT_VOIP_CMD_LOGIN:
                    // arg1 is the login result: 0 is connected.
                    engine.onConnectGateway(arg1 == 0);
                    break;
                case ManyChatsEventDef.MEDIA_CLIENT_EVENT_SERVER_CONNECTED:
                    engine.onConnectGateway(true);
                    break;
                case NextRtcEngine.MESSAGE_INNER_JOIN_ROOM_FAIL:
                case NextRtcEngine.MESSAGE_INNER_AUTO_RECYCLE_CALL:
                case NextRtcEngine.MESSAGE_INNER_NO_NETWORK:
                case NextRtcEngine.MESSAGE_INNER_BOB_ACTIVITY_CHECKING:
                case NextRtcEngine.MESSAGE_INNER_RECONNECTNOTIFY:
                case INextRtcChannel.EVENT_ID_ACTION_FLOAT_VIEW_PERMISSION_REQUEST:
                case INextRtcChannel.EVENT_ID_ACTION_ENABLE_FLOAT_VIEW:
                case INextRtcChannel.EVENT_ID_ACTION_DISABLE_FLOAT_VIEW:
                    engine.onCallingEvent(eventType, arg1);
                    break;
                default:
                    if (data != null && !data.isEmpty()) {
                        engine.newMessageComing(data);
                    } else {
                        NRS_LogUtil.i(TAG, "event " + eventType + " arg1:" + arg1 + " arg2:" + arg2);
                    }
                    break;
            }
        } catch (Exception e) {
            NRS_LogUtil.e(TAG, "event " + eventType + " failed: " + e);
        }
    }
}
