/*
 * Sends each videoroom step to the native layer as a JSON string whose "action" field names the
 * step, through ZMRoomChatImp.janusAction, and matches the reply by transaction id. Every method
 * except parse_server takes the id that janusAction returns and registers an ITransaction under it
 * in the shared ITransactionImpl map, and that object's onSuccess later turns the reply into
 * listener callbacks. create stores the session id in RtcCommon and the WebSocket channel, attach
 * maps the new handle to its observer, and the remaining calls act on an rtcid and room. Failures
 * while building or sending are logged rather than thrown, except in trickle.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransaction;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.VideoroomPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class janusProtocalNative {
    private static final String TAG = janusProtocalNative.class.getSimpleName();

    public static void create(final videoRoomProtocol.VRCreateSessionListener listener) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("action", "create");
            // janusAction returns the transaction id, and the next statement registers the reply
            // handler under that same string.
            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {
                    JSONObject data = plugin_data.getJSONObject("data");
                    // The id arrives as a decimal string in data.id and is parsed as a BigInteger,
                    // so a digit string of any length is kept exactly; a non-numeric id throws
                    // NumberFormatException out of onSuccess before either store is updated.
                    RtcCommon._sessionId = new BigInteger(data.getString("id"));
                    // RtcCommon and the WebSocket channel both get the same id, and
                    // streamingProtocol reads RtcCommon._sessionId for every message it sends.
                    WebSocketChannel.getInstance().setSessionId(RtcCommon._sessionId);
                    // The listener hears only of success, and only after both stores hold the new
                    // session id.
                    listener.onSucess(true);
                }
            });
        } catch (Exception e) {
            // The stack trace is captured into a string through a PrintStream over an in-memory
            // buffer so that it can go to Logger.e instead of standard error; every method here
            // ends with this same pattern.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void attach(final String response, final JanusObserverImpl janusObserver, final CommonListener listener) {
        try {
            JSONObject detail = new JSONObject();
            // The response argument is sent as the rtcid field.
            detail.put("rtcid", response);
            detail.put("action", "attach");
            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {
                    Logger.i(TAG, "onSuccess===>" + plugin_data);
                    JSONObject data = plugin_data.getJSONObject("data");
                    // The handle id is parsed from data.id in the same way as the session id in
                    // create.
                    final BigInteger handleId = new BigInteger(data.getString("id"));
                    // With a null observer, nothing is mapped, but the listener is still called.
                    if (janusObserver != null) {
                        RtcCommon.getAttachedPlugins().put(handleId, janusObserver);
                    }
                    // listener is not null-checked here, and it receives code 0 with the whole
                    // reply as a string.
                    listener.onEnd(0, plugin_data.toString());
                }
            });
        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void join(final String handle_id, final ParticipantInfo.Role role, final BigInteger roomId, final String playId, final MediaType mediaType, final VIDEO_STREAM_TYPE videoStreamType, final PluginListener.JanusPluginListener listener) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", handle_id);
            detail.put("action", "join");
            detail.put("role", role.toString());
            // handle_id carries the roomId argument, while room carries RtcCommon._roomId; a null
            // role, videoStreamType or RtcCommon._roomId throws here, is logged, and nothing is
            // sent.
            detail.put("handle_id", roomId);
            detail.put("feedid", playId);
            // True only for MediaType.screen_share; any other media type, including null, sends
            // false.
            detail.put("screen_share", mediaType == MediaType.screen_share);
            detail.put("video_stream_type", videoStreamType.name());
            detail.put("display", RtcCommon._UName);
            detail.put("room", RtcCommon._roomId.toString());

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {
                    Logger.i(TAG, "joinRoomAsPublisher ack===>" + plugin_data);
                    try {
                        // The reply is round-tripped through JsonTool to get a typed
                        // VideoroomPlugin; if plugindata, data or videoroom is missing, the
                        // lookups below throw, and this inner catch prints the trace to standard
                        // error, so the listener is never called.
                        final VideoroomPlugin ack = JsonTool.fromJson(JsonTool.toJson(plugin_data), VideoroomPlugin.class);

                        if (ack.plugindata.data.videoroom.equals("joined")) {
                            // On "joined", the listener is told first, and dealPublishers then
                            // handles the same ack for roomId.
                            listener.onSuccess(0, ack);
                            videoRoomProtocol.getInstance().dealPublishers(roomId, ack);
                        } else {
                            JanusPluginBase.Data data = ack.plugindata.data;
                            // Error codes are checked before the videoroom status: a reply
                            // carrying the no-such-room code gives
                            // RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST with a null payload, and a reply
                            // that matches neither code nor "attached" gives 1001.
                            if (data.error_code == JanusErrorCode.JANUS_VIDEOROOM_ERROR_NO_SUCH_ROOM) {
                                listener.onSuccess(RtcErrorCode.RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST, null);
                            } else if (data.error_code == JanusErrorCode.JANUS_ERROR_SESSION_NOT_FOUND) {
                                listener.onSuccess(RtcErrorCode.RTC_ErrorCode_MEDIA_NO_SUCH_SESSION_458, null);
                            } else if (data.videoroom.equals("attached")) {
                                // An "attached" reply counts as success and passes the ack on, but
                                // it skips the dealPublishers step.
                                listener.onSuccess(0, ack);
                            } else {
                                listener.onSuccess(1001, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void leaveRoom(String s, BigInteger roomId, final PluginListener.JanusPluginListener listener) {

        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", s);
            detail.put("action", "leave");
            detail.put("handle_id", roomId);

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {

                @Override
                public void onSuccess(final JanusPluginBase plugin) throws Exception {
                    // This handler overrides the JanusPluginBase overload of onSuccess, not the
                    // JSONObject one used elsewhere in this class; the listener is not
                    // null-checked and always gets code 0.
                    super.onSuccess(plugin);
                    listener.onSuccess(0, plugin);
                }
            });

        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    /**
     * Returns 0 when janusAction gives back a non-null string, and -1 when it returns null or
     * anything throws; no reply handler is registered for this action.
     */
    public static int parse_server(List<String> urls) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("action", "parse_server_uri");
            JSONArray jsonArray = new JSONArray();
            // An empty list sends an empty server_uris array.
            for (String url : urls
            ) {
                jsonArray.put(url);
            }
            detail.put("server_uris", jsonArray);

            String rtcid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            if (rtcid != null) {
                return 0;
            }
        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
        return -1;
    }

    public static void sendJSEP(String rtcid, BigInteger roomId, SessionDescription sdp, boolean hasStream, final PluginListener.JanusPluginListener listener) {

        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", rtcid);
            // The action is "configure" when hasStream is true and "publish" otherwise, and both
            // carry the SDP below.
            detail.put("action", hasStream ? "configure" : "publish");
            detail.put("handle_id", roomId);
            detail.put("body_audio", true);
            detail.put("body_video", true);
            // jsep_type is the canonical form of the SDP type from the org.webrtc
            // SessionDescription, and jsep_sdp is its raw text.
            detail.put("jsep_type", sdp.type.canonicalForm());
            detail.put("jsep_sdp", sdp.description);

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {

                    VideoroomPlugin ack = JsonTool.fromJson(JsonTool.toJson(plugin_data), VideoroomPlugin.class);
                    // The listener is called only when configured is "ok"; any other value
                    // produces no callback, and a missing configured field throws a
                    // NullPointerException out of onSuccess.
                    if (ack.plugindata.data.configured.equals("ok")) {
                        listener.onSuccess(0, ack);
                    }
                }
            });

        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void start(String rtcid, BigInteger roomId) {

        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", rtcid);
            detail.put("action", "start");
            detail.put("handle_id", roomId);

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {
                    // The start reply is only logged; no caller is notified.
                    Logger.i(TAG, "startSubscriber===>" + plugin_data);
                }
            });

        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void trickle(String rtcid, BigInteger roomId, IceCandidate candidate) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", rtcid);
            detail.put("action", "trickle");
            // A null candidate marks the end of candidates: candidate_completed is sent in place
            // of the three candidate fields.
            if (candidate == null) {
                detail.put("candidate_completed", true);
            } else {
                detail.put("candidate_candidate", candidate.sdp);
                detail.put("candidate_sdpMid", candidate.sdpMid);
                detail.put("candidate_sdpMLineIndex", candidate.sdpMLineIndex);
            }
            detail.put("handle_id", roomId);

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                // This handler is empty, so the trickle reply is taken from the map with no
                // follow-up.
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {

                }
            });

        } catch (JSONException e) {
            // Only JSONException is caught here, so a runtime exception from janusAction or the
            // map reaches the caller, unlike in the other methods.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }

    public static void unPublish(String rtcid, BigInteger roomId, final CommonListener listener) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("rtcid", rtcid);
            detail.put("action", "unpublish");
            detail.put("handle_id", roomId);

            String tid = ZMRoomChatImp.getZMRoomChatImp().janusAction(detail.toString());
            ITransactionImpl.getTransactions().put(tid, new ITransaction(tid) {
                @Override
                public void onSuccess(final JSONObject plugin_data) throws Exception {
                    // listener may be null here, unlike in attach and leaveRoom.
                    if (listener != null) {
                        listener.onEnd(0, null);
                    }
                }
            });

        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            String exception = out.toString();
            Logger.e(TAG, exception);
        }
    }
}
