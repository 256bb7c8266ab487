/*
 * Builds Janus gateway requests as JSON and queues them for sending through the WebSocketChannel
 * singleton. Requests that expect a reply first register an ITransaction under a fresh
 * 12-character transaction id in ITransactionImpl, so the callback is in place before the message
 * goes out. createSession stores the server session id in RtcCommon._sessionId, which keepalive,
 * attach, trickle and detach all put in their messages, so it has to complete before them.
 * keepalive and createSession share the static miss counter that decides when the socket is
 * closed, and a successful attach stores its handler in RtcCommon's attached-plugin map under the
 * returned handle id.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.RandomString;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransaction;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.analytics.ServerAnalytics;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

/**
 * Communicate with Janus Server using WebSocketChannel
 */
public class JanusProtocol {
    final private static String TAG = "JanusProtocol";
    /**
     * Plugin names passed to attachHandle and compared by the isVideoRoom, isVideoCall and
     * isStreaming checks.
     */
    public static final String videoroom_plugin = "janus.plugin.videoroom";
    public static final String videocall_plugin = "janus.plugin.videocall";
    public static final String streaming_plugin = "janus.plugin.streaming";

    /**
     * Counts keepalives sent since the last reply; keepalive raises it per send, and a keepalive
     * reply or a new session resets it to 0. Public and static, so every caller in the process
     * shares it.
     */
    public static int m_i_keepalive_no_response_times = 0;

    /**
     * The transaction overrides only onSuccess, so observer.onSucess is called only with true.
     */
    public static void createSession(final videoRoomProtocol.VRCreateSessionListener observer) {
        String tsid = new RandomString().randomString(12);
        ITransactionImpl.getTransactions().put(tsid, new ITransaction(tsid) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                JSONObject JobData = jsonObject.getJSONObject("data");
                // The id arrives as a string under data.id and is kept as a BigInteger both in
                // RtcCommon and on the channel.
                RtcCommon._sessionId = new BigInteger(JobData.getString("id"));
                WebSocketChannel.getInstance().setSessionId(RtcCommon._sessionId);
                // Clearing the counter before the timer starts keeps misses left from an earlier
                // session from forcing an immediate socket close.
                m_i_keepalive_no_response_times = 0;
                WebSocketChannel.getInstance().startKeepAliveTimer();//启动keepalives保活信令
                observer.onSucess(true);
            }
        });

        try {
            JSONObject request = new JSONObject();
            request.put("janus", "create");
            request.put("transaction", tsid);
            WebSocketChannel.getInstance().pushMessageIntoList(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送keep alive保活请求
     */
    public static boolean keepalive(boolean isreset, final CommonListener listener) {
        // isreset forgets earlier misses before this send. Returns false only when building the
        // JSON fails; the transaction is registered either way.
        if(isreset)
            m_i_keepalive_no_response_times = 0;
        String tsid = new RandomString().randomString(12);
        JSONObject request = new JSONObject();
        final long start= System.currentTimeMillis();
        ITransactionImpl.getTransactions().put(tsid, new ITransaction(tsid) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                Logger.i(TAG, "keepalive response "+m_i_keepalive_no_response_times);
                m_i_keepalive_no_response_times = 0;
                // Round trip is measured from when this keepalive was built to when its reply is
                // dispatched, and stored in ServerAnalytics as whole milliseconds.
                long rtt=System.currentTimeMillis()- start;
                ServerAnalytics.rtt_keepalive =(int) rtt;

                if (null != listener) {
                    listener.onACK();
                }
            }
        });


        // The check runs before this send raises the counter. Example: three keepalives go
        // unanswered, leaving the counter at 3; the fourth call sees 3 > 2, closes the socket,
        // resets to 0, then still queues its own request and leaves the counter at 1.
        if(JanusProtocol.m_i_keepalive_no_response_times > 2){
            // if keepalive no response over n times, disconnect socket to reconnect
            WebSocketChannel.getInstance().close();
            Logger.i(TAG, ">>>>>>>>>>>>>>>>Keepalive no response, Reset Socket.>>>>>>>>>");
            JanusProtocol.m_i_keepalive_no_response_times = 0;
        }

        try {
            request.put("janus", "keepalive");
            request.put("session_id", RtcCommon._sessionId);
            request.put("transaction", tsid);
            WebSocketChannel.getInstance().pushMessageIntoList(request.toString());
            // Counted only after the push, so a JSON failure does not register as a miss.
            m_i_keepalive_no_response_times ++;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 发送 attach请求
     *
     * @param plugin
     * @param handler
     */
    public static void attachHandle(final String plugin, final JanusObserverImpl handler, final CommonListener listener) {
        // Unlike the other requests, this transaction is created with 5000L and overrides onError
        // and onTimeout, so a failed or unanswered attach is logged through onAttachHandleFailed.
        String tsid = new RandomString().randomString(12);
        ITransactionImpl.addTransaction(tsid, new ITransaction(tsid, 5000L) {
            // Captured when the transaction is created, so the failure log reports the subscriber
            // transaction id as it was at attach time.
            String s_tsid = handler._participantInfo.getS_Tsid();

            @Override
            public void onError(int errCode) {
                super.onError(errCode);
                if (handler != null)
                    onAttachHandleFailed(handler._participantInfo, s_tsid, false, errCode);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Only a reply whose janus field is success stores the handler and calls
                // listener.onEnd with code 0 and the raw reply; any other reply reaching onSuccess
                // is ignored.
                if (jsonObject.getString("janus").equals("success")) {
                    JSONObject JobData = jsonObject.getJSONObject("data");
                    BigInteger handleId = new BigInteger(JobData.getString("id"));

                    if (null != handler) {
                        RtcCommon.getAttachedPlugins().put(handleId, handler);
                    }
                    listener.onEnd(0, jsonObject.toString());
                }
            }

            @Override
            public void onTimeout(long response_time) {
                super.onTimeout(response_time);
                if (handler != null)
                    onAttachHandleFailed(handler._participantInfo, s_tsid, true, 0);
            }
        });

        try {
            JSONObject jo = new JSONObject();
            jo.put("janus", "attach");
            jo.put("transaction", tsid);
            jo.put("plugin", plugin);
            jo.put("session_id", RtcCommon._sessionId);
            // Only subscriber handles add s_tsid and p_tsid; publishers send neither.
            if (null != handler && null != handler._participantInfo) {
                if (handler._participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
                    jo.put("s_tsid", handler._participantInfo.getS_Tsid());
                    jo.put("p_tsid", handler._participantInfo.getP_Tsid());
                }

            }
            // Optional context fields are added only when present: rtcid, app_uid taken from
            // userid, roomid as a decimal string and ptype as the role's toString.
            RtcCommon.LocalInfo localinfo = RtcCommon._localInfo;
            if (localinfo != null) {
                if (localinfo.rtcid != null) {
                    jo.put("rtcid", localinfo.rtcid);
                }

                if (localinfo.userid != null) {
                    jo.put("app_uid", localinfo.userid);
                }
            }
            BigInteger roomId = RtcCommon._roomId;
            if (roomId != null) {
                jo.put("roomid", roomId.toString());
            }
            if (handler._participantInfo != null) {
                if (handler._participantInfo.getRoletype() != null) {
                    jo.put("ptype", handler._participantInfo.getRoletype().toString());
                }
            }
            WebSocketChannel.getInstance().pushMessageIntoList(jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null candidate is sent as completed: true, the end-of-candidates marker; no transaction is
     * registered, so no callback here waits on the server's reply.
     */
    public static void trickleCandidate(BigInteger handleId, IceCandidate candidate) {
        String tsid = new RandomString().randomString(12);
        try {
            JSONObject jo = new JSONObject();
            JSONObject jsonCandidate = new JSONObject();
            if (candidate == null) {
                jsonCandidate.put("completed", true);
            } else {
                jsonCandidate.put("candidate", candidate.sdp);
                jsonCandidate.put("sdpMid", candidate.sdpMid);
                jsonCandidate.put("sdpMLineIndex", candidate.sdpMLineIndex);
            }

            jo.put("janus", "trickle");
            jo.put("transaction", tsid);
            jo.put("session_id", RtcCommon._sessionId);
            jo.put("handle_id", handleId);
            jo.put("candidate", jsonCandidate);

            WebSocketChannel.getInstance().pushMessageIntoList(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all candidates in one trickle message and always appends a completed entry last, so
     * the batch also closes candidate gathering for this handle; an empty list sends just the
     * completed marker.
     */
    public static void trickleCandidates(BigInteger handleId, List<IceCandidate> candidates) {
        String tsid = new RandomString().randomString(12);

        try {
            JSONObject jo = new JSONObject();
            new JSONObject();
            JSONArray candary = new JSONArray();
            JSONObject jsonCandidate = null;
            for (IceCandidate candidate : candidates) {
                jsonCandidate = new JSONObject();
                jsonCandidate.put("candidate", candidate.sdp);
                jsonCandidate.put("sdpMid", candidate.sdpMid);
                jsonCandidate.put("sdpMLineIndex", candidate.sdpMLineIndex);
                candary.put(jsonCandidate);
            }
            jsonCandidate = new JSONObject();
            jsonCandidate.put("completed", true);
            candary.put(jsonCandidate);

            jo.put("candidates", candary);

            jo.put("janus", "trickle");
            jo.put("transaction", tsid);
            jo.put("session_id", RtcCommon._sessionId);
            jo.put("handle_id", handleId);
            WebSocketChannel.getInstance().pushMessageIntoList(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queues an already-serialized message unchanged, with no transaction registered.
     */
    public static void sendMessage(String msg) {
        WebSocketChannel.getInstance().pushMessageIntoList(msg);
    }


    /***
     * Do Detach
     * */
    public static void detachHandle(BigInteger handleId, final CommonListener listener) {
        // A null handle sends nothing and leaves listener uncalled.
        if (handleId == null)
            return;

        String tsid = new RandomString().randomString(12);

        ITransactionImpl.getTransactions().put(tsid, new ITransaction(tsid) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // listener is optional and hears only about success replies, with code 0 and the
                // raw reply.
                if (jsonObject.getString("janus").equals("success")) {
                    Logger.i(TAG, "detachHandle onSuccess===> " + jsonObject);
                    if (listener != null)
                        listener.onEnd(0, jsonObject.toString());
                }
            }
        });

        try {
            JSONObject jo = new JSONObject();

            jo.put("janus", "detach");
            jo.put("transaction", tsid);
            jo.put("handle_id", handleId);
            jo.put("session_id", RtcCommon._sessionId);
            WebSocketChannel.getInstance().pushMessageIntoList(jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isVideoRoom(String plugin) {
        // Calling equals on the constant makes a null plugin return false instead of throwing.
        boolean isSame = videoroom_plugin.equals(plugin);

        return isSame;
    }

    public static boolean isVideoCall(String plugin) {
        boolean isSame = videocall_plugin.equals(plugin);

        return isSame;
    }

    public static boolean isStreaming(String plugin) {
        boolean isSame = streaming_plugin.equals(plugin);

        return isSame;
    }

    /**
     * errMsg is timeout when isTimeOut is set, ignoring errCode, and otherwise the mapped name.
     * Publishers and subscribers log under different event codes, and the subscriber entry also
     * carries both transaction ids; a null participant or any other role logs nothing.
     */
    private static void onAttachHandleFailed(ParticipantInfo participantInfo, String s_tsid, boolean isTimeOut, int errCode) {
        String errMsg = isTimeOut ? "timeout" : JanusErrorCode.getJanusErrString(errCode);
        if (participantInfo != null) {
            if (participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770014, "call", Log4RtcComposeJson.composeAttachFailedJsonLog(participantInfo.getRtcid(), participantInfo.getMediatype(), "Publisher failed to attach", errMsg), false);
            } else if (participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870013, "call", Log4RtcComposeJson.composeSubscriberAttachFailed(participantInfo.getRtcid(), s_tsid, participantInfo.getP_Tsid(), participantInfo.getMediatype(), errMsg, "Subscriber failed to attach"), false);
            }
        }
    }
}
