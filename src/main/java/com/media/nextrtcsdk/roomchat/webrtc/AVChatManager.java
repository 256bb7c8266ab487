/*
 * Keeps one process-wide websocket connection to the media server and tracks whether a session
 * login has finished. login opens the socket through connectSocket. webSocketObserver moves open,
 * close and error events onto NRS_RTCParameters.cachedThreadPool. There, onWebsocketOpen creates a
 * session; on success it sets _b_login_ok, answers the stored login listener and enables
 * ParticipantHelper. createRoom and destroyRoom act only once that flag is set. abort and
 * onWebsocketError tear the socket down and clear the flag, so a later login connects again.
 */
package com.media.nextrtcsdk.roomchat.webrtc;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.videoRoomProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatManager {
    private static final String TAG = AVChatManager.class.getSimpleName();

    public interface AVLoginListener {
        void onLoginResult(boolean b_restoreSession);
    }

    public interface AVCreateRoomListener {
        void onCreatRoomResult(boolean b_ok);
    }

    public interface AVAttachListener {
        void onAccatchResult(boolean b_ok);
    }

    public interface IncomingCallObserver {
        void onIncomingCall(String host, String fid);
    }

    public interface RTCClientInterface {
        void onPublisher(JSONObject jobj_publisher);

        void onAccepted(String fid, JSONObject sdp);

        void onHangup();

        void onLeave();
    }

    private AVChatManager() {
    }

    private RTCClientInterface _rtcclientinterface = null;
    private volatile WebSocketChannel _websocket = null;

    private BigInteger _handleId = null;
    private IncomingCallObserver _observer = null;
    private AVLoginListener _loginListener = null;
    /**
     * Set by the createSession callback on a pool thread, cleared by abort and onWebsocketError;
     * volatile so login, createRoom and destroyRoom, which read it without the lock, see those
     * writes.
     */
    private volatile boolean _b_login_ok = false;

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that happen once even across threads.
     */
    public static class InstanceHolder {
        public final static AVChatManager instance = new AVChatManager();

        private InstanceHolder() {
        }
    }

    public static AVChatManager getInstance() {
        return InstanceHolder.instance;
    }

    public static void cleanup() {
        getInstance().abort();
    }

    public void setRTCHandler(RTCClientInterface rTCClient) {
        _rtcclientinterface = rTCClient;
    }

    /**
     * Disconnects any live socket, then drops the handle id, the incoming-call observer and the
     * socket reference and clears the login flag; with no socket only the fields are reset.
     */
    public synchronized void abort() {
        if (_websocket != null)
            _websocket.disconnect();
        _handleId = null;
        _observer = null;
        _websocket = null;

        _b_login_ok = false;
    }

    public void onJanusMessage(BigInteger handleId, JSONObject msg) {
        if (msg.equals("hangup")) {
            msg.equals("DTLS alert");
        }
    }

    private void onResultEvent(BigInteger handleId, JSONObject msg, JSONObject msgJsep) throws JSONException {

    }

    /**
     * Builds a channel only when none exists, so a second login while connecting reuses it.
     */
    public synchronized void connectSocket() {
        if (null == _websocket) {
            _websocket = WebSocketChannel.init(RtcCommon.getWsUrl());
        }
    }

    /**
     * The listener is stored first because the answer comes later from onWebsocketOpen; when
     * already logged in it is answered at once with true and no socket work is done.
     */
    public void login(String sessionId, AVLoginListener resultListener) {
        _loginListener = resultListener;
        if (!_b_login_ok) {
            connectSocket();
        } else {
            if (resultListener != null)
                resultListener.onLoginResult(true);
        }
    }

    /**
     * Before login nothing happens and result is never called; the room id reaches the protocol
     * layer only through the shared RtcCommon._roomId.
     */
    public void createRoom(final BigInteger room_id, final AVCreateRoomListener result) {
        if (_b_login_ok) {
            Logger.i(TAG, "create room:" + room_id);
            RtcCommon._roomId = room_id;
            videoRoomProtocol.getInstance().attachHandle4createRoom(result);
        }
    }

    public void destroyRoom(final BigInteger room_id) {
        if (_b_login_ok) {
            Logger.i(TAG, "destroy room:" + room_id);
            RtcCommon._roomId = room_id;
            videoRoomProtocol.getInstance().attachHandle4destroyRoom();
        }
    }

    public void setIncomingObserver(IncomingCallObserver observer) {
        _observer = observer;
    }

    public WebSocketChannel.WebSocketObserver webSocketObserver = new WebSocketChannel.WebSocketObserver() {
        @Override
        public void onLeaving(BigInteger opaqueId) {
            AVChatManager.this.onLeaving(opaqueId);
        }

        @Override
        public void onMessage(BigInteger sender, JSONObject json, JSONObject jsep) {
            AVChatManager.this.onMessage(sender, json, jsep);
        }

        @Override
        public void onWebsocketClose() {
            // Handed to the pool so this callback returns without waiting; after abort and
            // disabling participants, RtcServerImpl.fire runs only when RtcCommon reports the
            // network enabled.
            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "onWebsocketClose");
                    AVChatManager.this.onWebsocketClose();
                    ParticipantHelper.getInstance().onSessionEnabled(false);
                    if (RtcCommon.getNetworkEnabled()) {
                        RtcServerImpl.getInstance().fire();
                    }
                }
            });
        }

        @Override
        public void onWebsocketError() {
            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "onWebsocketError");
                    AVChatManager.this.onWebsocketError();
                    ParticipantHelper.getInstance().onSessionEnabled(false);
                }
            });
        }

        @Override
        public void onWebsocketOpen() {
            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "onWebsocketOpen");
                    // Clearing the id here means onWebsocketOpen starts a new session on this
                    // path.
                    RtcCommon._sessionId = null;
                    AVChatManager.this.onWebsocketOpen();
                }
            });
        }
    };

    public void onMessage(BigInteger sender, JSONObject json, JSONObject jsep) {

    }

    public void onLeaving(BigInteger opaqueId) {
        Logger.i(TAG, "=====> handle ID Leaveing : " + opaqueId);
    }

    /**
     * Unlike abort, keeps _handleId and _observer, so an incoming-call observer outlives a socket
     * error.
     */
    public synchronized void onWebsocketError() {
        if (_websocket != null)
            _websocket.disconnect();
        _websocket = null;
        _b_login_ok = false;
    }

    public void onWebsocketClose() {
        this.abort();
    }

    /**
     * With an existing session id the channel reuses it and the listener gets false while
     * _b_login_ok is left as it was; a new session instead gives true.
     */
    public void onWebsocketOpen() {
        if (RtcCommon._sessionId == null) {
            wrapper.createSession(new videoRoomProtocol.VRCreateSessionListener() {
                @Override
                public void onSucess(boolean b_ok) {
                    _b_login_ok = true;
                    if (_loginListener != null)
                        _loginListener.onLoginResult(true);
                    ParticipantHelper.getInstance().onSessionEnabled(true);
                }
            });
        } else {
            WebSocketChannel.getInstance().setSessionId(RtcCommon._sessionId);
            if (_loginListener != null)
                _loginListener.onLoginResult(false);
        }
    }


}
