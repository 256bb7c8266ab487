/*
 * Keeps one shared WebSocket link to a Janus media server, queues outgoing Janus JSON requests and
 * routes incoming replies and events. The request builders (accept, call2, hangup, record) each
 * stamp a request with a fresh 12-character transaction id and the stored session id, then append
 * it to messageList. A "send_data" thread takes one entry per 10 ms pass and writes it through
 * sendmessage, which returns without sending while the opened flag is false. Incoming text reaches
 * onMessage, which matches "success", "error" and "ack" replies to pending transactions by id and
 * hands plugin events to the observer, to participants or to videoRoomProtocol.
 * RtcCommon.useNativeWebsocket picks whether traffic uses this Java client or ZMRoomChatImp's
 * native channel, which reports open and close through fixed JSON strings that onMessage
 * recognises.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.webrtc.AVChatManager;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.StreamingPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.VideoroomPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.videoRoomProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverInterface;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.cert.X509Certificate;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import org.java_websocket.drafts.Draft;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.extensions.permessage_deflate.PerMessageDeflateExtension;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.protocols.IProtocol;

/**
 * Builds on WebSocketChatClient, so connect, send, close and the onOpen/onClose/onError/onMessage
 * callbacks come from the Java-WebSocket client.
 */
public class WebSocketChannel extends WebSocketChatClient {
    private static final String TAG = "WebSocketChannel";

    /**
     * Shared channel that init sets and destroy clears; static so every caller reaches the same
     * connection through getInstance.
     */
    private static WebSocketChannel _instance = null;
    /**
     * Volatile because the keep-alive loop compares this field with its own thread on every pass,
     * and a loop that finds itself replaced or nulled exits.
     */
    private volatile Thread keep_alive_thread = null;
    /**
     * Millisecond wall-clock time, first set when the class loads and renewed on each keep-alive
     * ACK, so it is never zero even before any ACK.
     */
    private static long last_alived_time = System.currentTimeMillis();
    /**
     * True while keep-alive pings should continue; cleared by stopKeepAliveTimer, close, onClose
     * or a failed keepalive call, and the loop checks it after each 6-second sleep.
     */
    AtomicBoolean is_atomic_connected = new AtomicBoolean(false);
    /**
     * Opened flag set in onOpen and cleared on close, error or a not-connected send; sendmessage
     * checks it first, and isOpened reports it in native mode.
     */
    AtomicBoolean is_atomic_opened = new AtomicBoolean(false);
    /**
     * Keeps the send loop running; only stopSendDataTimer clears it.
     */
    AtomicBoolean is_atomic_senddata = new AtomicBoolean(false);
    /**
     * Volatile for the same reason as keep_alive_thread: the send loop stops once this field no
     * longer refers to its own thread.
     */
    private volatile Thread send_data_thread = null;
    private List<WebSocketObserver> _webSocketObserverList = new ArrayList<WebSocketObserver>();
    /**
     * Written into every request as session_id; null until setSessionId is called.
     */
    private BigInteger sessionId = null;
    /**
     * FIFO of serialized requests; push, poll and clear all synchronize on the list itself, so the
     * send thread and callers never modify it concurrently.
     */
    List<String> messageList = new ArrayList<String>();

    /**
     * init calls this with a Draft_6455 that offers the "janus-protocol" subprotocol and
     * per-message deflate.
     */
    public WebSocketChannel(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    private static Socket createSocketIgnoreInvalidSSLCert() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{
                    new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                            Logger.i(TAG,"checkClientTrusted1");
                        }

                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) {
                            Logger.i(TAG,"checkServerTrusted1");
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }

                        @Override
                        public void checkClientTrusted(
                                java.security.cert.X509Certificate[] chain, String authType) {
                            Logger.i(TAG,"checkClientTrusted2");
                        }

                        @Override
                        public void checkServerTrusted(
                                java.security.cert.X509Certificate[] chain, String authType) {
                            Logger.i(TAG,"checkServerTrusted2");
                        }
                    }}, new SecureRandom());
            return sc.getSocketFactory().createSocket();
        } catch (NoSuchAlgorithmException |KeyManagementException   |IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * destroy websocket
     */
    public static void destroy() {
        if(_instance != null) {
            _instance.stopSendDataTimer();
        }
        _instance = null;
    }

    /**
     * @return websocket instance
     */
    public static WebSocketChannel getInstance() {
        return _instance;
    }

    /**
     * the latest timestamp when a keep-alive message was acknowledged
     */
    public static long getLastAliveTimeStamp() {
        return last_alived_time;
    }

    /**
     * init websocketChannel , has singleton
     *
     * @param server websocket address
     */
    public static WebSocketChannel init(String server) {
        // Locking on the class stops two concurrent calls from each creating a channel. When an
        // instance already exists the server argument is ignored: native mode re-applies
        // RtcCommon.getWsUrl() to ZMRoomChatImp, and otherwise the existing client reconnects.
        synchronized (WebSocketChannel.class) {
        	if(_instance != null) {
                if (RtcCommon.useNativeWebsocket()) {
                    ZMRoomChatImp.getZMRoomChatImp().setJanuseConfig(RtcCommon.getWsUrl(), 0);
                    ZMRoomChatImp.getZMRoomChatImp().enableJanuseChannel(true);
                } else {
                    _instance.reconnect();
        		    _instance.setReuseAddr(true);
                }
        	} else {
	            // Return value is null only when the address fails to parse as a URI.
	            _instance = null;
	            try {
                    URI uri = new URI(server);
                    Logger.i(TAG, "connect to: " + uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort());
                    WebSocketChannel ws;
                    List<IProtocol> protocols = new ArrayList<IProtocol>(1);

                    protocols.add(new Protocol("janus-protocol"));

                    new Draft_6455(Collections.<IExtension>emptyList(), protocols);
                    List<IExtension> extensions = new ArrayList<IExtension>(1);

                    // Per-message deflate and the "janus-protocol" subprotocol are both offered in
                    // the handshake through the draft built next.
                    extensions.add(new PerMessageDeflateExtension());
                    Draft_6455 draft = new Draft_6455(extensions, protocols);
                    ws = new WebSocketChannel(uri, draft);
                    // Only the non-native path starts the send thread and connects here; in native
                    // mode the Java client is created but never connected, and ZMRoomChatImp takes
                    // the URL from RtcCommon.getWsUrl().
                    if (RtcCommon.useNativeWebsocket()) {
                        ZMRoomChatImp.getZMRoomChatImp().setJanuseConfig(RtcCommon.getWsUrl(), 0);
                        ZMRoomChatImp.getZMRoomChatImp().enableJanuseChannel(true);
                    } else {
                        // connect() returns before the handshake completes; the opened flag is set
                        // later in onOpen.
                        ws.startSendDataTimer();
                        ws.setReuseAddr(true);
                        ws.open();
                    }
                    // Published only after setup succeeded, so a bad URI leaves _instance null.
                    _instance = ws;
                } catch(URISyntaxException e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    Logger.i(TAG, "[wesocket channel] init exception" + sw.toString());
                    return null;
	            }
        	}

            Logger.i(TAG, "[wesocket channel] init - ");
            return _instance;
        }
    }

    /**
     * is websocket connected
     */
    public static boolean isOpened() {
        // Native mode reads the opened flag because the Java connection is never opened there;
        // otherwise the library's own connection state decides. Both paths return false when no
        // instance exists.
        boolean ret = false;
        if(RtcCommon.useNativeWebsocket()) {
            ret = getInstance() != null && getInstance().is_atomic_opened.get();
        } else {
            ret = getInstance() != null && getInstance().getConnection() != null && getInstance().getConnection().isOpen();
        }
        return ret;
    }

    /**
     * connect websocket
     */
    private void open() {
        // WebSocketClient.connect starts the connection on its own thread and returns immediately.
        this.connect();
    }

    /**
     * ReNew LastAliveTimeStamp when receive keep-alive-success packet
     */
    public static void reNewLastAliveTimeStamp() {
        // Static, so it updates the shared timestamp whichever instance received the ACK.
        last_alived_time = System.currentTimeMillis();
    }

    /**
     * stop keep alive check
     */
    private void stopKeepAliveTimer() {
        // Clearing the flag and nulling the field both make the loop exit; the interrupt cuts its
        // 6-second sleep short so it exits promptly.
        is_atomic_connected.set(false);
        if(keep_alive_thread != null) {
            keep_alive_thread.interrupt();
        }
        keep_alive_thread = null;
    }
    /**
     * Besides ending the send loop, this clears the queue under its lock, so requests not yet sent
     * are discarded.
     */
    private void stopSendDataTimer() {
        is_atomic_senddata.set(false);
        if(send_data_thread != null) {
            send_data_thread.interrupt();
        }
        send_data_thread = null;
        synchronized (messageList) {
            messageList.clear();
        }
    }
    /**
     * Queues a Janus "message" whose body asks for "accept" and whose jsep carries the SDP text
     * and its type in lowercase canonical form; a JSONException leaves nothing queued.
     */
    public void accept(BigInteger handle_id , SessionDescription sdp) {
        JSONObject jo = null;
        JSONObject body = null;
        JSONObject jsep = null;
        String transaction = RandomStringGenerator.randomString(12);
        try {
            jo = new JSONObject();
            body = new JSONObject();
            jsep = new JSONObject();

            body.put("request", "accept");
            jsep.put("type", sdp.type.canonicalForm());
            jsep.put("sdp", sdp.description);
            jo.put("janus", "message");
            jo.put("transaction", transaction);
            jo.put("session_id", sessionId);
            jo.put("handle_id", handle_id);
            jo.put("body", body);
            jo.put("jsep", jsep);
            pushMessageIntoList(jo.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Like accept, but the body requests "call" and names the callee through username.
     */
    public void call2(BigInteger handle_id , String username, SessionDescription sdp) {
        JSONObject jo = null;
        JSONObject body = null;
        JSONObject jsep = null;
        String transaction = RandomStringGenerator.randomString(12);
        try {
            jo = new JSONObject();
            body = new JSONObject();
            jsep = new JSONObject();

            body.put("request", "call");
            body.put("username", username);
            jsep.put("type", sdp.type.canonicalForm());
            jsep.put("sdp", sdp.description);
            jo.put("janus", "message");
            jo.put("transaction", transaction);
            jo.put("session_id", sessionId);
            jo.put("handle_id", handle_id);
            jo.put("body", body);
            jo.put("jsep", jsep);
            pushMessageIntoList(jo.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public void close() {
        is_atomic_opened.set(false);
        if(AVChatManager.getInstance().webSocketObserver != null){
            AVChatManager.getInstance().webSocketObserver.onWebsocketClose();
        }
        is_atomic_connected.set(false);
        if(getConnection() != null && getConnection().isOpen()) {
            super.close();
        }
    }
    /**
     * disconnect websocket
     */
    public void disconnect() {
        stopKeepAliveTimer();
        if(RtcCommon.useNativeWebsocket()) {
            ZMRoomChatImp.getZMRoomChatImp().enableJanuseChannel(false);
        }
        super.close();
    }

    /**
     * Calls the library's close handler with code 0 and reason "force close", which in
     * WebSocketClient ends in onClose without any close frame from the server; any exception is
     * ignored.
     */
    public void forceExitWSChannel() {
        try {
            super.onWebsocketClose(null, 0, "force close", false);
        } catch (Exception e){

        }
    }

    /**
     * First queues a record request that turns recording off with an empty filename, then the
     * hangup; both pass through the FIFO, so the server receives them in that order.
     */
    public void hangup(BigInteger handle_id) {

        record(handle_id , false , "");

        JSONObject jo = null;
        JSONObject body = null;
        String transaction = RandomStringGenerator.randomString(12);
        try {
            jo = new JSONObject();
            body = new JSONObject();

            body.put("request", "hangup");
            jo.put("janus", "message");
            jo.put("transaction", transaction);
            jo.put("session_id", sessionId);
            jo.put("handle_id", handle_id);
            jo.put("body", body);
            pushMessageIntoList(jo.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.i(TAG, "[wesocket channel] onClose...." + reason);
        is_atomic_opened.set(false);
        if(AVChatManager.getInstance().webSocketObserver != null){
            AVChatManager.getInstance().webSocketObserver.onWebsocketClose();
        }
        is_atomic_connected.set(false);
    }

    @Override
    public void onError(Exception ex) {
        Logger.i(TAG, "[wesocket channel] onError...." + ex.toString());
        is_atomic_opened.set(false);
        if(AVChatManager.getInstance().webSocketObserver != null){
            AVChatManager.getInstance().webSocketObserver.onWebsocketError();
        }
    }

    @Override
    public void onMessage(String message) {
        if (message != null) {
            try {
                Log4Rtc.getInstance().feedSingleLogData("cli_from_janus", 660001, "data_in", message);
            } catch (Exception e) {

            }
        }
        Logger.i(TAG, "[wesocket channel] onMessage====>" + message);

        // Sentinels are compared as exact strings, spacing and key order included; onOpen(null)
        // skips the remote-address log.
        if (message.equals("{\"native-janus\":\"connected\"}")) {
            onOpen(null);
        } else if (message.equals("{\"native-janus\":\"disconnected\"}")) {
            close();
        } else {
            try {
                // Unparseable text or a missing "janus" key throws and lands in the catch at the
                // end, which only prints it.
                JSONObject jo = new JSONObject(message);
                String janus_item = jo.getString("janus");
                // The transaction is removed before its callback runs. A reply without plugindata
                // gets the raw JSONObject, while streaming and videoroom replies get the matching
                // typed object; any other plugin name gets no callback.
                if(janus_item.equals("success")){
                    String transaction_id = jo.getString("transaction");
                    ITransaction transaction = ITransactionImpl.getTransactions().get(transaction_id);
                    if(transaction != null){
                        ITransactionImpl.delTransaction(transaction);

                        JanusPluginBase jpb = JsonTool.fromJson(message , JanusPluginBase.class);
                        if(jpb.plugindata == null) {
                            transaction.onSuccess(jo);
                        } else {
                            if(jpb.plugindata.plugin.equals("janus.plugin.streaming")) {
                                transaction.onSuccess(JsonTool.fromJson(message , StreamingPlugin.class));
                            } else if(jpb.plugindata.plugin.equals("janus.plugin.videoroom")) {
                                transaction.onSuccess(JsonTool.fromJson(message , VideoroomPlugin.class));
                            }
                        }
                    }
                } else if (janus_item.equals("error")) {
                    String transaction_id = jo.getString("transaction");
                    JanusPluginBase postObj = JsonTool.fromJson(message , JanusPluginBase.class);
                    ITransaction transaction = ITransactionImpl.getTransactions().get(transaction_id);
                    // these error codes end the session: report them and close the channel
                    if(postObj.error != null && postObj.error.code == JanusErrorCode.JANUS_ERROR_SESSION_NOT_FOUND) {
                        if(transaction != null) {
                            transaction.onError(postObj == null ? JanusErrorCode.JANUS_ERROR_UNKNOWN : postObj.error.code);
                        }
                        WebSocketChannel.getInstance().close();
                        return;
                    }
                    if(postObj.error != null && postObj.error.code == JanusErrorCode.JANUS_ERROR_HANDLE_NOT_FOUND) {
                        if(transaction != null) {
                            transaction.onError(postObj == null ? JanusErrorCode.JANUS_ERROR_UNKNOWN : postObj.error.code);
                        }
                        WebSocketChannel.getInstance().close();
                        return;
                    }
                    if(postObj.error != null && postObj.error.code == JanusErrorCode.JANUS_ERROR_UNKNOWN) {
                        if(transaction != null) {
                            transaction.onError(postObj == null ? JanusErrorCode.JANUS_ERROR_UNKNOWN : postObj.error.code);
                        }
                        WebSocketChannel.getInstance().close();
                        return;
                    }
                    // Other error codes remove the transaction and pass its code, or
                    // JANUS_ERROR_UNKNOWN when the reply has no error object.
                    if(transaction != null) {
                        ITransactionImpl.delTransaction(transaction);
                        transaction.onError(postObj.error != null ? postObj.error.code : JanusErrorCode.JANUS_ERROR_UNKNOWN);
                    }
                } else if(janus_item.equals("ack")){
                    String transaction_id = jo.getString("transaction");
                    ITransaction transaction = ITransactionImpl.getTransactions().get(transaction_id);
                    if(transaction != null){
                        transaction.onSuccess(jo);
                    }
                } else if(jo.has("sender")) {
                    // Events tied to a handle carry its id as "sender". It is parsed into a
                    // BigInteger to find the attached plugin, and participant is null when none is
                    // attached or the plugin is not a Participant.
                    BigInteger sender = new BigInteger(jo.getString("sender"));
                    JanusObserverInterface senderPlugin = RtcCommon.getAttachedPlugins().get(sender);
                    Participant participant = senderPlugin instanceof Participant ? (Participant) senderPlugin : null;
                    if(janus_item.equals("event")){
                        JSONObject plugindata = jo.getJSONObject("plugindata");
                        String plugin = plugindata.getString("plugin");
                        JSONObject data = plugindata.getJSONObject("data");

                        // Video call events go to the observer with the plugin data and the jsep,
                        // which is null when the event has none.
                        if (JanusProtocol.isVideoCall(plugin)) {
                            JSONObject jsep = null;
                            if (jo.has("jsep")) {
                                jsep = jo.getJSONObject("jsep");
                            }
                            if(AVChatManager.getInstance().webSocketObserver != null) {
                                AVChatManager.getInstance().webSocketObserver.onMessage(sender, data, jsep);
                            }
                        } else if (JanusProtocol.isVideoRoom(plugin)) {
                            VideoroomPlugin postObj = JsonTool.fromJson(message, VideoroomPlugin.class);
                            if(!TextUtils.isEmpty(postObj.transaction)) {
                                String transaction_id = jo.getString("transaction");
                                ITransaction transaction = ITransactionImpl.getTransactions().get(transaction_id);
                                if(transaction != null) {
                                    ITransactionImpl.delTransaction(transaction);
                                    transaction.onSuccess(postObj);
                                }
                            } else {
                                if (postObj.plugindata.data.configured != null && postObj.plugindata.data.configured.equals("ok") && postObj.jsep != null && postObj.jsep.type.equals("offer")) {
                                    participant.updateRemoteOffer(JsonTool.toJson(postObj.jsep));
                                } else if(postObj!= null && postObj.plugindata != null && postObj.plugindata.data != null && postObj.plugindata.data.status_changed != null && postObj.plugindata.data.status_changed.equals("ok")) {
                                    Participant user = ParticipantHelper.getInstance().getParticipantByFeedid(postObj.plugindata.data.id);
                                    if(user != null) {
                                        user.onStatusChanged(postObj.plugindata.data.audio_active, postObj.plugindata.data.video_active);
                                        if(!postObj.plugindata.data.active){
                                            user.onInActive();
                                        }
                                    }
                                } else {
                                    videoRoomProtocol.getInstance().onVideoRoomResult(sender, postObj);
                                }
                            }
                        } else if(JanusProtocol.isStreaming(plugin)) {
                            StreamingPlugin postObj = JsonTool.fromJson(message, StreamingPlugin.class);
                            if(!TextUtils.isEmpty(postObj.transaction)) {
                                String transaction_id = jo.getString("transaction");
                                ITransaction transaction = ITransactionImpl.getTransactions().get(transaction_id);
                                if(transaction != null) {
                                    ITransactionImpl.delTransaction(transaction);
                                    transaction.onSuccess(postObj);
                                }
                            }
                        }

                    } else if (janus_item.equals("detached")) {
                        if(AVChatManager.getInstance().webSocketObserver != null) {
                            AVChatManager.getInstance().webSocketObserver.onLeaving(sender);
                        }
                    } else if (janus_item.equals("hangup")) {
                        if(participant != null) {
                            // The message is parsed again to read the "reason" string passed to
                            // the participant.
                            JSONObject jsonObject = new JSONObject(message);
                            String req = jsonObject.getString("reason");
                            participant.onHangup(req);
                        }
                    } else if(janus_item.equals("webrtcup")) {
                        if(participant != null) {
                            participant.onWebrtcup();
                        }
                    } else if(janus_item.equals("media")){
                        boolean bReceiving = jo.getBoolean("receiving");
                        String mediatype = jo.getString("type");
                        if(bReceiving) {
                            if("audio".equals(mediatype)) {
                                participant.onMediaReceivedByMediaServer(true, false);
                            } else if("video".equals(mediatype)){
                                participant.onMediaReceivedByMediaServer(false, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        if (handshake != null) {
            InetSocketAddress address = getRemoteSocketAddress();
            Logger.i(TAG, "[wesocket channel] onOpen...." + address.getAddress() + ":" + address.getPort());
        }
        Logger.i(TAG, "[wesocket channel] onOpen....");
        is_atomic_opened.set(true);
        if(AVChatManager.getInstance().webSocketObserver != null){
            AVChatManager.getInstance().webSocketObserver.onWebsocketOpen();
        }
    }
    /**
     * Returns at once; the send_data thread writes the message later, in arrival order.
     */
    public void pushMessageIntoList(String message) {
        synchronized (messageList) {
            messageList.add(message);
        }
    }
    /**
     * Queues a Janus "set" request with audio and video on, bitrate 128000, and the given record
     * flag and filename.
     */
    public void record(BigInteger handle_id , boolean record ,String filename) {
        JSONObject jo = null;
        JSONObject body = null;
        String transaction = RandomStringGenerator.randomString(12);
        try {
            jo = new JSONObject();
            body = new JSONObject();

            body.put("request", "set");
            body.put("audio", true);
            body.put("video", true);
            body.put("bitrate", 128000);
            body.put("record", record);
            body.put("filename",  filename);

            jo.put("janus", "message");
            jo.put("transaction", transaction);
            jo.put("session_id", sessionId);
            jo.put("handle_id", handle_id);
            jo.put("body", body);
            pushMessageIntoList(jo.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * send websocket message at once , may block thread. to queue a message use pushMessageIntoList
     * @param message
     */
    public synchronized void sendmessage(String message){
        if(!is_atomic_opened.get()) {
            return;
        }
        Logger.i(TAG, "SEND + " + getConnection().isOpen() + " ===>" + message);
        try {
            if(RtcCommon.useNativeWebsocket()) {
                ZMRoomChatImp.getZMRoomChatImp().sendJanuseMessageDirectly(message);
            } else {
                if(getConnection().isOpen()) {
                    send(message);
                }
            }
        } catch (WebsocketNotConnectedException e) {
            is_atomic_opened.set(false);
            if (AVChatManager.getInstance().webSocketObserver != null) {
                AVChatManager.getInstance().webSocketObserver.onWebsocketError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "SEND -");
    }
    /**
     * Read by each request builder when it runs, so requests built earlier keep the value stored
     * at that time.
     */
    public void setSessionId(BigInteger session_id) {
        this.sessionId = session_id;
    }

    /**
     * start keep alived with websocket server
     */
    public void startKeepAliveTimer() {
        is_atomic_connected.set(true);
        final boolean[] is_first = {true};
        keep_alive_thread = (new Thread(new Runnable() {
            @Override
            public void run() {
                Thread this_thread = Thread.currentThread();
                while (keep_alive_thread == this_thread) {
                    try {
                        // An interrupt here is swallowed; the flag check right after decides
                        // whether the loop exits.
                        TimeUnit.SECONDS.sleep(6);
                    } catch (InterruptedException e) {
                    }
                    if(!is_atomic_connected.get()) {
                        Logger.i(TAG, "[wesocket channel] keepalive thread exited....");
                        return;
                    }
                    if (!JanusProtocol.keepalive(is_first[0], new CommonListener() {
                        @Override
                        public void onACK() {
                            reNewLastAliveTimeStamp();
                        }

                        @Override
                        public void onEnd(int i, Object o) {

                        }
                    })) {
                        is_atomic_connected.set(false);
                    }
                    is_first[0] = false;
                }
            }
        }, "KeepAlive"));
        keep_alive_thread.start();

    }

    /**
     * Sends at most one message per 10 ms pass, about 100 per second; for example, five queued
     * requests take at least about 50 ms to drain. The loop stops when its flag clears or another
     * thread replaces it.
     */
    public void startSendDataTimer() {
        is_atomic_senddata.set(true);
        send_data_thread = (new Thread(new Runnable() {
            @Override
            public void run() {
                Thread this_thread = Thread.currentThread();
                while (is_atomic_senddata.get() && (send_data_thread == this_thread) ) {
                    String message = null;
                    synchronized (messageList) {
                        if(messageList.size() > 0) {
                            message = messageList.remove(0);
                        }
                    }
                    if(null != message) {
                        sendmessage(message);
                        // Logged as outgoing data once sendmessage returns.
                        Log4Rtc.getInstance().feedSingleLogData("cli_to_janus", 660002, "data_out", message);
                    }
                    try {
                        TimeUnit.MILLISECONDS.sleep(10);
                    } catch (InterruptedException e) {
                    }

                }

            }
        }, "send_data"));
        send_data_thread.start();

    }

    /**
     * Reached through AVChatManager.getInstance().webSocketObserver. onLeaving receives the sender
     * handle id of a "detached" event, and onMessage receives video call plugin data with its jsep
     * or null.
     */
    public interface WebSocketObserver {
        void onLeaving(BigInteger videoroomId);
        void onMessage(BigInteger id, JSONObject rs, JSONObject jsep);
        void onWebsocketError();
        void onWebsocketOpen();
        void onWebsocketClose();
    }
}
