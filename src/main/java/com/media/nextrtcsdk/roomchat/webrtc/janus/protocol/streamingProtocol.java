/*
 * Drives the streaming plugin through JanusProtocol.sendMessage. Each method generates a
 * 12-character transaction id, registers an ITransaction under it, then builds and sends a Janus
 * "message" that carries the id, the plugin handle and RtcCommon._sessionId. Registration happens
 * before the send, so the handler is already in the shared map when a reply comes back. Each
 * handler overrides the JanusPluginBase overload of onSuccess and maps the reply's streaming
 * status or error code to a listener result. Only joinRoomAsWatcher needs an instance, which is
 * reached through getInstance.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransaction;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;

import java.math.BigInteger;

import org.json.JSONObject;

public class streamingProtocol {
    private static final String TAG = streamingProtocol.class.getSimpleName();

    public static void create(BigInteger handleId, final String streamToken, final PluginListener.JanusPluginListener listener) {
        String tid = RandomStringGenerator.randomString(12);
        ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {

            @Override
            public void onSuccess(final JanusPluginBase plugin) throws Exception {

                // Only a "created" status reaches the listener; any other status produces no
                // callback, and a null status throws out of onSuccess.
                if (plugin.plugindata.data.streaming.equals("created")) {
                    listener.onSuccess(0, plugin);
                }
            }
        });
        try {
            JSONObject params = new JSONObject();
            JSONObject msg_body = new JSONObject();
            msg_body.put("request", "create");
            msg_body.put("type", "rtp");
            msg_body.put("id", streamToken);
            // The stream name is a random integer from 0 to 99999 sent as text: for example,
            // Math.random() of 0.123456 gives 12345.6, which the cast cuts to 12345 and sends as
            // "12345".
            msg_body.put("name", String.valueOf((int) (Math.random() * 100000)));
            msg_body.put("audio", true);
            msg_body.put("audioport", 0);
            // Audio uses payload type 111 with opus/48000/2, and video uses payload type 100; the
            // audio, video and video RTCP ports are all sent as 0.
            msg_body.put("audiopt", 111);
            msg_body.put("audiortpmap", "opus/48000/2");

            msg_body.put("video", true);
            msg_body.put("videoport", 0);
            msg_body.put("videopt", 100);

            // Any codec string containing vp8 selects VP8, only an exact "h264" selects H264 plus
            // its fmtp line, and any other codec leaves videortpmap unset; a null codec throws
            // here, the trace is printed, and nothing is sent.
            if (RtcCommon._videoparam.codec.equals("vp8") || RtcCommon._videoparam.codec.contains("vp8")) {
                msg_body.put("videortpmap", "VP8/90000");
            } else if (RtcCommon._videoparam.codec.equals("h264")) {
                msg_body.put("videortpmap", "H264/90000");
                msg_body.put("videofmtp", "profile-level-id=42e01f;packetization-mode=1");
            }

            msg_body.put("videortcpport", 0);

            params.put("janus", "message");
            params.put("transaction", tid);
            params.put("handle_id", handleId);
            // RtcCommon._sessionId is assigned when the janusProtocalNative.create reply is
            // handled, so that reply must arrive before these requests are built.
            params.put("session_id", RtcCommon._sessionId);
            params.put("body", msg_body);

            JanusProtocol.sendMessage(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void destroy(BigInteger handleId, final String streamToken, final PluginListener.JanusPluginListener listener) {
        String tid = RandomStringGenerator.randomString(12);
        ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {

            @Override
            public void onSuccess(final JanusPluginBase plugin) throws Exception {
                super.onSuccess(plugin);
                // The listener gets 0 for a "destroyed" status and 1001 for anything else. A null
                // status throws out of onSuccess.
                if (plugin.plugindata.data.streaming.equals("destroyed")) {
                    listener.onSuccess(0, plugin);
                } else {
                    listener.onSuccess(1001, plugin);
                }
            }
        });

        try {
            JSONObject params = new JSONObject();

            JSONObject msg_body = new JSONObject();
            msg_body.put("request", "destroy");
            // The destroy body needs only the stream id, the same id field that create filled from
            // streamToken.
            msg_body.put("id", streamToken);

            params.put("janus", "message");
            params.put("transaction", tid);
            params.put("handle_id", handleId);
            params.put("session_id", RtcCommon._sessionId);
            params.put("body", msg_body);

            JanusProtocol.sendMessage(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * InstanceHolder is initialized by the JVM on the first access, so the single shared instance
     * is created lazily and without explicit locking.
     */
    public static streamingProtocol getInstance() {
        return streamingProtocol.InstanceHolder.instance;
    }

    public static void listStreamingRequest(JanusObserverImpl janusObserver, BigInteger handleId, final PluginListener.JanusPluginListener listener) {
        String tid = RandomStringGenerator.randomString(12);
        ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
            @Override
            public void onSuccess(final JanusPluginBase plugin) throws Exception {
                super.onSuccess(plugin);
                if (listener != null) {
                    // The code is always 0, whatever the list reply holds, and a null listener is
                    // allowed.
                    listener.onSuccess(0, plugin);
                }
            }
        });
        try {
            JSONObject params = new JSONObject();
            JSONObject msg_body = new JSONObject();
            msg_body.put("request", "list");

            params.put("janus", "message");
            params.put("transaction", tid);
            params.put("handle_id", handleId);
            params.put("session_id", RtcCommon._sessionId);
            params.put("body", msg_body);
            JanusProtocol.sendMessage(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class InstanceHolder {
        public static final streamingProtocol instance = new streamingProtocol();

        private InstanceHolder() {}
    }


    public void joinRoomAsWatcher(BigInteger handleId, final String playId, final PluginListener.JanusPluginListener listener) {
        String tid = RandomStringGenerator.randomString(12);
        ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
            @Override
            public void onSuccess(final JanusPluginBase plugin) throws Exception {
                super.onSuccess(plugin);
                JanusPluginBase.Data data = plugin.plugindata.data;
                // 455 is tested before the general non-zero case, so it maps to
                // RTC_ErrorCode_NO_SUCH_MOUNTPOINT_STREAM_455 with a null plugin; any other
                // non-zero code is passed through unchanged with the plugin, so 456, for example,
                // goes out as 456.
                if (data.error_code == 455) {
                    listener.onSuccess(RtcErrorCode.RTC_ErrorCode_NO_SUCH_MOUNTPOINT_STREAM_455, null);
                } else if (data.error_code != 0) {
                    listener.onSuccess(data.error_code, plugin);
                } else if (data.streaming.equals("event")) {
                    listener.onSuccess(0, plugin);
                }
            }
        });
        try {
            JSONObject params = new JSONObject();
            JSONObject msg_body = new JSONObject();
            // The watch request names the stream to receive by playId on the given handle.
            msg_body.put("request", "watch");
            msg_body.put("id", playId);

            params.put("janus", "message");
            params.put("transaction", tid);
            params.put("handle_id", handleId);
            params.put("session_id", RtcCommon._sessionId);
            params.put("body", msg_body);

            JanusProtocol.sendMessage(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
