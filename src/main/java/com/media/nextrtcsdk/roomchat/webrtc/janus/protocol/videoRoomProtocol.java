/*
 * Builds Janus videoroom plugin requests (create, destroy, join, publish, configure, start, pause,
 * kick, list, RTP forwarding) and turns the plugin's replies and pushed events into listener calls
 * and participant changes. Each request method makes a 12-character random transaction id,
 * registers an ITransaction under it in ITransactionImpl's shared map, and sends a "message"
 * envelope with RtcCommon._sessionId, a handle id and a body through JanusProtocol. Replies come
 * back through that transaction's onSuccess, onError and onTimeout overrides. Publisher lists from
 * joins, list_publishers replies and events all go through dealPublishers or dealListPublishers,
 * which create subscriber participants.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.webrtc.AVChatManager;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransaction;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.VideoroomPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.StreamingPluginObserver;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * Used as a singleton through getInstance(). Most requests read the shared room, session and
 * local-user state from RtcCommon, so that state must be set before they are called.
 */
public class videoRoomProtocol {
    private final static String TAG = videoRoomProtocol.class.getSimpleName();
    // 当前接入房间handlerId
    private BigInteger _handleId = null;


    /**
     * Holder idiom: the JVM builds instance the first time InstanceHolder is touched, which is the
     * first getInstance() call, and class initialization makes that creation thread safe.
     */
    public static class InstanceHolder{
        public static final videoRoomProtocol instance = new videoRoomProtocol();

        private InstanceHolder() {
        }
    }

    /**
     * Every call returns the same object, so _handleId is shared by all callers.
     */
    public static videoRoomProtocol getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Writes a publisher-join failure to Log4Rtc. duration is the milliseconds since
     * joinRoomAsPublisher built its request.
     */
    private static void onPublishJoinFailed(String jrtcid,MediaType mediaType,BigInteger handlerId,
                                            boolean timeout,int errorcode,long duration){
        // With timeout true the errorcode is ignored and the text is just "timeout"; otherwise
        // JanusErrorCode turns the code into text.
        String err = timeout?"timeout":JanusErrorCode.getJanusErrString(errorcode);
        String additional = "Publisher failed to join";
        Log4Rtc.getInstance().feedSingleLogData("cli_debug",770015,"call",
                Log4RtcComposeJson.composeJoinFailedJsonLog(jrtcid,mediaType,handlerId,additional,err,duration),false);
    }

    /**
     * Callback for createSession; it gets true at once when a session id already exists.
     */
    public interface  VRCreateSessionListener{
         void onSucess(boolean creaated);
    }

    /**
     * Creates a Janus session only once per RtcCommon session id.
     */
    public void createSession(VRCreateSessionListener  listener){
         // With no session id the work goes to wrapper; with one, the listener fires synchronously
         // on the caller's thread and wrapper is not called.
         if(RtcCommon._sessionId == null){
             wrapper.createSession(listener);
         }else{
             listener.onSucess(true);
         }
    }

    public  interface  VRJoinListener{
         void onSucess(JSONObject joinroom);
    }
    /**
     * Attaches a fresh videoroom handle, keeps it in _handleId, then sends the create request on
     * it. The outcome is judged only from msg, not from errCode. Example: msg
     * {"data":{"id":"8812"}} gives handle 8812, which createRoom then puts in its envelope.
     */
    public void attachHandle4createRoom(AVChatManager.AVCreateRoomListener listener){

        // The second argument is passed as null here and in attachHandle4destroyRoom.
        JanusProtocol.attachHandle("janus.plugin.videoroom", null, new CommonListener() {
            @Override
            public void onEnd(int errCode, Object msg) {
                BigInteger handleId;
                try {
                    // msg must be a JSON string whose data.id holds the handle id. Any parsing
                    // failure reports false to the listener.
                    JSONObject jsonObject = new JSONObject((String) msg);
                    JSONObject jdata = jsonObject.getJSONObject("data");
                    String handleIdStr = jdata.getString("id");
                    // The id is kept as a BigInteger because handle ids are sent back to the
                    // server as handle_id.
                    handleId = new BigInteger(handleIdStr);
                    _handleId = handleId;
                    // Must run after _handleId is set, because createRoom reads that field for
                    // handle_id rather than taking the handle as an argument.
                    createRoom(listener);

                } catch (Exception e) {
                    listener.onCreatRoomResult(false);
                    return;
                }
            }
        });
    }

    /**
     * Same attach-and-parse steps as attachHandle4createRoom, then destroys RtcCommon._roomId on
     * the new handle. There is no listener: a parse failure ends quietly, and the destroy result
     * is only logged.
     */
    public void attachHandle4destroyRoom(){
        JanusProtocol.attachHandle("janus.plugin.videoroom", null, new CommonListener() {
            @Override
            public void onEnd(int errCode, Object msg) {
                BigInteger handleId;
                try {
                    JSONObject jsonObject = new JSONObject((String) msg);
                    JSONObject jdata = jsonObject.getJSONObject("data");
                    String handleIdStr = jdata.getString("id");
                    handleId = new BigInteger(handleIdStr);
                    _handleId = handleId;
                    // Passes the field just written, so the destroy uses this attach's handle even
                    // if another attach runs later.
                    destroyRoom(_handleId);

                } catch (Exception e) {
                    // A bad attach reply leaves _handleId unchanged and sends no destroy.
                    return;
                }
            }
        });
    }

    /**
     * Handles the publisher list from a list_publishers reply. It runs only when handleId maps to
     * an attached Participant whose media type is not screen_share. Unlike dealPublishers, it
     * first looks up each feed id and creates a subscriber only when none exists, so listing the
     * room again does not create duplicates. Each entry is wrapped in its own try, so one bad
     * entry is skipped and the loop goes on.
     */
    public  void dealListPublishers(BigInteger handleId,JanusPluginBase pluginBase){
        // The cast assumes each value in the attached-plugins map is a Participant.
        Participant attachedPlugin = (Participant) RtcCommon.getAttachedPlugins().get(handleId);
        if(attachedPlugin==null || attachedPlugin.getMediaType() == MediaType.screen_share){
            return;
        }
        // publishers must be non-null here; an empty list just skips the loop.
        if(pluginBase.plugindata.data.publishers.size()>0){
            for (int i = 0;i < pluginBase.plugindata.data.publishers.size();i++){
                 try{
                     VideoroomPlugin.Publisher p =  pluginBase.plugindata.data.publishers.get(i);
                     if(p==null) continue;
                     // Inactive publishers only notify a participant that already exists; an
                     // unknown inactive feed is passed over.
                     if(!p.active){
                         Participant particip = ParticipantHelper.getInstance().getParticipantByFeedid(p.id);
                         if(particip!=null){
                             particip.onInActive();
                         }
                     }else{
                         // Skips the entry whose rtcid matches the local participant's rtcid, so
                         // the client does not subscribe to its own feed. An entry with a null
                         // rtcid is never treated as self.
                         if(p.rtcid!=null&&p.rtcid.equals(attachedPlugin._participantInfo.getRtcid())){
                             Logger.i(TAG,"self skip. rtcid:"+p.rtcid+"; feeid:"+p.id);

                             continue;
                         }

                         // Camera unless the publisher sets screen_share. The result is stored on
                         // the new subscriber's ParticipantInfo.
                         MediaType mediaType = MediaType.camera;
                         if(p.screen_share) {
                             mediaType = MediaType.screen_share;
                             Logger.i(TAG, "A publisher is screen sharing: " + p.id);
                         }

                         Participant participant = ParticipantHelper.getInstance().getParticipantByFeedid(p.id);
                         // No participant for this feed id means an active remote feed has no
                         // subscriber yet, so one is built from the listed fields with role
                         // subscriber.
                         if(participant==null){
                             Logger.w(TAG,"dealListPublishers: find a leak publisher ("+p.id+"), need re-subscribe");
                             ParticipantInfo  newparticipantInfo  = new ParticipantInfo();
                             newparticipantInfo.setFeedid(p.id);
                             newparticipantInfo.setDisplayname(p.display);
                             // room arrives as a string and is parsed into a BigInteger; a value
                             // that is not numeric throws, and the catch below drops only this
                             // entry.
                             newparticipantInfo.setRoomid(new BigInteger(pluginBase.plugindata.data.room));
                             newparticipantInfo.setAudioActive(p.audio_active);
                             newparticipantInfo.setVideoActive(p.video_active);
                             newparticipantInfo.setStreamingid(p.streamingid);
                             newparticipantInfo.setP_Tsid(p.p_tsid);
                             newparticipantInfo.setRoletype(ParticipantInfo.Role.subscriber);
                             newparticipantInfo.setMediatype(mediaType);
                             // A non-empty video_stream_type wins and must match a
                             // VIDEO_STREAM_TYPE constant name exactly, or valueOf throws and the
                             // entry is dropped. Without one, screen shares get sub and camera
                             // feeds leave the type unset. Example: screen_share true with ""
                             // gives sub.
                             if(p.video_stream_type != null && !p.video_stream_type.isEmpty()) {
                                 newparticipantInfo.setVideoStreamType(VIDEO_STREAM_TYPE.valueOf(p.video_stream_type));
                             }
                             else if (p.screen_share) {
                                 newparticipantInfo.setVideoStreamType(VIDEO_STREAM_TYPE.sub);
                             }

                             // post ack log4 new publisher
                             Log4Rtc.getInstance().feedSingleLogData("cli_debug",870000,"cb",
                                     Log4RtcComposeJson.composeSubscriberNew(p.rtcid,p.p_tsid,"list"),false);

                             // The Log4Rtc entry just above is tagged "list", where dealPublishers
                             // uses "push", so the logs show which path created the subscriber.
                             Logger.i(TAG,"MYPUBLISH: got new publisher from list ");
                             // A plugin value of "streaming" goes to StreamingPluginObserver as a
                             // watcher; any other value, null included, goes to
                             // ParticipantHelper.newPublisher. Calling equals on the literal means
                             // a null plugin does not throw.
                             if("streaming".equals(p.plugin))
                                 StreamingPluginObserver.getInstance().generateWatcher(newparticipantInfo);
                             else
                              ParticipantHelper.getInstance().newPublisher(newparticipantInfo);

                         }else{
                             Logger.i(TAG,"dealListPublishers: this publisher ("+p.id+") has already been created.");
                         }
                     }



                 }catch (Exception ex){
                   ex.printStackTrace();
                 }
            }
        }
    }

    /**
     * Handles publishers pushed in videoroom events or carried in a publisher join reply. Guards,
     * self-skip and field mapping match dealListPublishers, but it does not look up an existing
     * participant first: every active non-self entry leads to newPublisher or generateWatcher.
     * There is no per-entry try, so an exception on one entry stops the loop and goes up to the
     * caller.
     */
    public  void dealPublishers(BigInteger handleId,JanusPluginBase pluginBase){
        Participant attachedPlugin = (Participant) RtcCommon.getAttachedPlugins().get(handleId);
        if(attachedPlugin==null || attachedPlugin.getMediaType() == MediaType.screen_share){
            return;
        }
        // Called only by onVideoRoomResult and joinRoomAsPublisher; onVideoRoomResult has already
        // checked that the list is non-empty.
        if(pluginBase.plugindata.data.publishers.size()>0){
            for (int i = 0;i < pluginBase.plugindata.data.publishers.size();i++){

                VideoroomPlugin.Publisher p =  pluginBase.plugindata.data.publishers.get(i);
                if(p==null) continue;
                if(!p.active){
                    Participant particip = ParticipantHelper.getInstance().getParticipantByFeedid(p.id);
                    if(particip!=null){
                        particip.onInActive();
                    }
                }else{
                    // Same self check as in dealListPublishers; it compares against the
                    // Participant found for handleId, not against RtcCommon._localInfo.
                    if(p.rtcid!=null&&p.rtcid.equals(attachedPlugin._participantInfo.getRtcid())){
                        Logger.i(TAG,"self skip. rtcid:"+p.rtcid+"; feeid:"+p.id);
                        continue;
                    }

                    MediaType mediaType = MediaType.camera;
                    if(p.screen_share){
                        mediaType = MediaType.screen_share;
                        Logger.i(TAG,"A publisher is screen sharing: "+p.id);
                    }

                    ParticipantInfo  newparticipantInfo  = new ParticipantInfo();
                    newparticipantInfo.setFeedid(p.id);
                    newparticipantInfo.setDisplayname(p.display);
                    newparticipantInfo.setRoomid(new BigInteger(pluginBase.plugindata.data.room));
                    newparticipantInfo.setAudioActive(p.audio_active);
                    newparticipantInfo.setVideoActive(p.video_active);
                    newparticipantInfo.setStreamingid(p.streamingid);
                    newparticipantInfo.setP_Tsid(p.p_tsid);

                    newparticipantInfo.setRoletype(ParticipantInfo.Role.subscriber);
                    newparticipantInfo.setMediatype(mediaType);
                    // Same stream-type rule as dealListPublishers, except that a bad
                    // video_stream_type name throws out of this method instead of skipping one
                    // entry.
                    if(p.video_stream_type != null && !p.video_stream_type.isEmpty()) {
                        newparticipantInfo.setVideoStreamType(VIDEO_STREAM_TYPE.valueOf(p.video_stream_type));
                    }
                    else if (p.screen_share) {
                        newparticipantInfo.setVideoStreamType(VIDEO_STREAM_TYPE.sub);
                    }

                    // post ack log4 new publisher
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug",870000,"cb",
                            Log4RtcComposeJson.composeSubscriberNew(p.rtcid,p.p_tsid,"push"),false);

                    // The Log4Rtc entry just above carries "push"; dispatch below picks watcher or
                    // publisher on the same plugin test as the list path.
                    Logger.i(TAG,"MYPUBLISH: got new publisher from push ");
                    if("streaming".equals(p.plugin))
                        StreamingPluginObserver.getInstance().generateWatcher(newparticipantInfo);
                    else
                    ParticipantHelper.getInstance().newPublisher(newparticipantInfo);

                }



            }
        }
    }

    /**
     * Entry point for videoroom events on handleId. It returns early for handles with no attached
     * Participant, for screen-share handles and for any non-zero error_code, so only local camera
     * handles drive remote participant changes. A non-empty publishers list goes to
     * dealPublishers. Otherwise, apart from talking events, a non-empty unpublished feed id calls
     * onUnPublished and a non-empty leaving feed id removes that participant.
     */
    public void onVideoRoomResult(BigInteger handleId,JanusPluginBase pluginBase) throws JSONException {
        Participant attachedPlugin = (Participant) RtcCommon.getAttachedPlugins().get(handleId);
        if(attachedPlugin==null){
            return;
        }
        Logger.i(TAG," Participant: "+attachedPlugin.toString());
        if(attachedPlugin.getMediaType() == MediaType.screen_share){
            return;
        }
        JanusPluginBase.Data data = pluginBase.plugindata.data;
        // Error replies stop here, so they never create or remove participants.
        if(data.error_code != 0){
            return;
        }
        List<VideoroomPlugin.Publisher> publishers = data.publishers;
        // A null or empty list falls through to the unpublished and leaving checks, which need
        // videoroom to be non-null for equals. unpublished is tested first, so an event carrying
        // both values runs only the unpublished branch.
        if(publishers != null && publishers.size() > 0){
            dealPublishers(handleId,pluginBase);
        }else if(!pluginBase.plugindata.data.videoroom.equals("talking")
                && !pluginBase.plugindata.data.videoroom.equals("stopped-talking")){
            // talking events are ignored here
            if(!TextUtils.isEmpty(pluginBase.plugindata.data.unpublished)){
                // A failed lookup or callback is swallowed, so one bad unpublished id does not
                // abort handling of the event.
                try{
                    Participant participant = ParticipantHelper.getInstance()
                            .getParticipantByFeedid(pluginBase.plugindata.data.unpublished);
                    if(participant!=null){
                        participant.onUnPublished();
                    }
                }catch (Exception ex){
                }
            }else if(!TextUtils.isEmpty(pluginBase.plugindata.data.leaving)){
                // Removal is keyed by the leaving feed id string as sent by the server.
                ParticipantHelper.getInstance().remove_participant(pluginBase.plugindata.data.leaving);
            }
        }
    }

    // createRoom
    private void createRoom(AVChatManager.AVCreateRoomListener listener){
        // Sends a create request for RtcCommon._roomId on _handleId. The reply counts as success
        // both when videoroom is "created" and when the error is ROOM_EXISTS, so creating a room
        // that already exists still reports true; any other reply reports false. Example: asking
        // for room 4321 and getting created with room "4321" sets _roomId to 4321 and calls
        // onCreatRoomResult(true).
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JSONObject ack)throws Exception  {
                // The plain ack is only logged; the listener waits for the plugin reply.
                Logger.i(TAG,"createRoom===>"+ack);
            }
            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                // videoroom must be present in every create reply, since equals is called on it.
                if(result.plugindata.data.videoroom.equals("created")){
                    // On created, _roomId is replaced with the room the server returns, parsed
                    // from its string form.
                    RtcCommon._roomId = new BigInteger(result.plugindata.data.room);
                    listener.onCreatRoomResult(true);
                }else {
                    // An existing room is good enough for the caller, so it reports true but
                    // leaves _roomId as it was.
                    if(result.plugindata.data.error_code==JanusErrorCode.JANUS_VIDEOROOM_ERROR_ROOM_EXISTS) {
                        listener.onCreatRoomResult(true);
                    }else{
                        listener.onCreatRoomResult(false);
                    }

                }
            }
        };
        // Registering before sending means a fast reply can already find its transaction in the
        // map.
        ITransactionImpl.getTransactions().put(tranid, transaction);

        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            // Body of the create request: publishers set to 100, audio-level events on, vp8 video
            // codec, and the room id sent as a string.
            jbody.put("publishers", 100);
            jbody.put("room", RtcCommon._roomId.toString());
            jbody.put("audiolevel_event", true);
            jbody.put("request", "create");
            jbody.put("videocodec", "vp8");

            // Envelope used by every request below: janus "message", the transaction id,
            // handle_id, session_id and the body; RtcCommon._sessionId must be set first.
            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", _handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //unPublish
    public void unPublish(BigInteger handleId, final CommonListener listener){
        // Sends unpublish on handleId, with 5000 passed as the transaction's timeout. A null
        // handleId sends nothing and never calls the listener. The listener, which may be null,
        // gets onACK for the plain ack, onEnd(0, null) when unpublished is "ok", onError with the
        // plugin's error_code when it is non-zero, and onError or onTimeout for transport
        // failures.
        if(handleId==null){
            return;
        }
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid,5000l) {

            @Override
            public void onError(int code) {
                super.onError(code);
                if(listener!=null)
                    listener.onError(code);
            }

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                super.onSuccess(result);
                if(listener!=null)
                    listener.onACK();
            }

            @Override
            public void onTimeout(long code) {
                super.onTimeout(code);
                if(listener!=null)
                    listener.onTimeout(code);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if(listener!=null){
                    // unpublished must be present in the reply when a listener is set. The error
                    // check after this block runs whether or not "ok" matched.
                    if(result.plugindata.data.unpublished.equals("ok")){
                        listener.onEnd(0,null);
                    }
                }

                final int errorCode = result.plugindata.data.error_code;
                // error_code is checked separately, so a reply without "ok" and with code 0 calls
                // neither onEnd nor onError.
                if(errorCode != 0){
                    if(listener!=null){
                        listener.onError(errorCode);
                    }
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "unpublish");
            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // leaveRoom
    public void leaveRoom(BigInteger handleId,final PluginListener.JanusPluginListener listener){
        // Sends leave on handleId; a null handle sends nothing. The listener, which must be
        // non-null, always gets onSuccess: code 0 with the result when leaving or left is "ok",
        // RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST for NO_SUCH_ROOM, and 1001 for anything else.
        if(handleId==null){
            return;
        }
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onError(int code) {
                super.onError(code);
                // A transport error is reported as a successful leave with no result, so the
                // caller can finish tearing down either way.
                listener.onSuccess(0,null);
            }

            @Override
            public void onSuccess(JSONObject result)throws Exception  {
                // The plain ack is only logged; the listener fires on the plugin reply or an
                // error.
                Logger.i(TAG,"leaveRoom===>"+result);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                // leaving is tested first and left is read only when leaving is not "ok"; a reply
                // must carry non-null values for the fields that get tested.
                if(result.plugindata.data.leaving.equals("ok")
                ||result.plugindata.data.left.equals("ok")){
                    listener.onSuccess(0,result);
                }else{
                    if(result.plugindata.data.error_code == JanusErrorCode.JANUS_VIDEOROOM_ERROR_NO_SUCH_ROOM) {
                        listener.onSuccess(RtcErrorCode.RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST, null);
                    }
                    else
                        listener.onSuccess(1001,null);
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "leave");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // listPublishers
    public void listPublishers(BigInteger localhandleId,String roomId,PluginListener.JanusPluginListener listener){
        // Sends list_publishers for roomId on localhandleId and passes the reply to
        // dealListPublishers with that same handle. The handle must therefore belong to an
        // attached, non-screen-share Participant, or the reply is dropped there.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

              dealListPublishers(localhandleId,result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "list_publishers");
            // roomId is the caller's argument, not RtcCommon._roomId, so other rooms can be listed
            // as well.
            jbody.put("room",roomId);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", localhandleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // destroyRoom
    public void destroyRoom(BigInteger handleId){
        // Sends destroy for RtcCommon._roomId on handleId. A "destroyed" reply is only logged, and
        // no result goes back to the caller.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JSONObject ack)throws Exception  {
            }
            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if(result.plugindata.data.videoroom.equals("destroyed")){
                    Logger.i(TAG,"destroyRoom ===> OK");
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "destroy");
            // The room id comes from shared state, so _roomId must be set before this call.
            jbody.put("room", RtcCommon._roomId.toString());

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // joinRoomAsPublisher
    public void joinRoomAsPublisher(BigInteger handlerId,String feedId,MediaType mediaType,VIDEO_STREAM_TYPE streamType,final PluginListener.JanusPluginListener listener){
        // Joins RtcCommon._roomId as a publisher with the given feed id and stream type, timed
        // from just before the request is built. On "joined" the listener gets onSuccess(0,
        // result) first, and then any publishers already in the room go to dealPublishers.
        // Failures map NO_SUCH_ROOM and SESSION_NOT_FOUND to their RtcErrorCode values and
        // anything else to 1001.
        String tranid = RandomStringGenerator.randomString(12);

        Log4Rtc.getInstance().feedSingleLogData("cli_debug",
                770002,"call", Log4RtcComposeJson.composeJsonLog(RtcCommon._localInfo.rtcid,mediaType,handlerId,
                "Join janus as publisher, handler:"+handlerId),false);
        // Latency and failure durations are System.currentTimeMillis() minus this value. Example:
        // a reply 320 ms after this line logs a join latency of 320.
        final long start_ts = System.currentTimeMillis();
        ITransaction transaction = new ITransaction(tranid,5000l) {

            @Override
            public void onSuccess(JSONObject ack)throws Exception  {
                Logger.i(TAG,"joinRoomAsPublisher ack===>"+ ack);
                boolean ok = false;
                try{
                    // getString throws when janus is missing; the catch leaves ok false, so no ack
                    // entry is logged.
                    ok = "ack".equals(ack.getString("janus"));
                }catch (Exception ex){

                }
                if(ok){

                    Log4Rtc.getInstance().feedSingleLogData("cli_debug",
                            770010,"call", Log4RtcComposeJson.composeJsonLog(RtcCommon._localInfo.rtcid,mediaType,handlerId,
                            ""),false);
                }

            }

            @Override
            public void onTimeout(long code) {
                // A timeout is logged as a failed join with error code 0 and the elapsed time; the
                // listener is not told.
                super.onTimeout(code);
                onPublishJoinFailed(RtcCommon._localInfo.rtcid,mediaType,
                        handlerId,true,0,System.currentTimeMillis()-start_ts);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if(result.plugindata.data.videoroom.equals("joined")){
                    long codeLatency = System.currentTimeMillis()-start_ts;

                    Log4Rtc.getInstance().feedSingleLogData("cli_debug",
                            770003,"cb", Log4RtcComposeJson.composeJoinOkJsonLog(RtcCommon._localInfo.rtcid,mediaType,handlerId,
                            "Publisher joined janus Success",codeLatency),false);
                    NRS_LogUtil.i(TAG,"join janus used: "+codeLatency);
                    // The caller hears about the join before dealPublishers creates subscribers
                    // for the publishers already in the room.
                    listener.onSuccess(0,result);
                    dealPublishers(handlerId,result);
                }else{
                    int errCode = result.plugindata.data.error_code;
                    if(errCode == JanusErrorCode.JANUS_VIDEOROOM_ERROR_NO_SUCH_ROOM) {
                        listener.onSuccess(RtcErrorCode.RTC_ErrorCode_MEDIA_ROOM_NOT_EXIST, null);
                    }
                    else if (errCode == JanusErrorCode.JANUS_ERROR_SESSION_NOT_FOUND) {
                        listener.onSuccess(RtcErrorCode.RTC_ErrorCode_MEDIA_NO_SUCH_SESSION_458, null);
                    }
                    else listener.onSuccess(1001,null);
                }

                // error_code is read again after the listener calls, so a failed join is logged
                // whichever branch ran; a "joined" reply with code 0 logs nothing here.
                int errCode = result.plugindata.data.error_code;
                if(errCode != 0){
                    onPublishJoinFailed(RtcCommon._localInfo.rtcid,mediaType,
                            handlerId,false,errCode,System.currentTimeMillis()-start_ts);
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "join");
            jbody.put("ptype", "publisher");
            jbody.put("display",RtcCommon._UName);
            jbody.put("room", RtcCommon._roomId.toString());
            // screen_share is true only for VIDEO_STREAM_TYPE.sub, and the enum name is also sent,
            // so streamType must be non-null.
            jbody.put("screen_share",streamType == VIDEO_STREAM_TYPE.sub);
            jbody.put("video_stream_type", streamType.name());
            // feedId is sent as the publisher id that other clients later see in the publisher
            // lists.
            jbody.put("id", feedId);
            // rtcid is what dealPublishers and dealListPublishers compare against to skip the
            // local feed.
            jbody.put("rtcid", RtcCommon._localInfo.rtcid);
            jbody.put("app_uid", RtcCommon._localInfo.userid);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handlerId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //  publish
    public void publish(BigInteger handleId){
        // Sends publish with audio and video on and no jsep on handleId. The body gets plugin
        // "streaming" only when NRS_RTCParameters.isStreamingPlugin() is true, and the reply gets
        // no handling beyond the base transaction.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "publish");
            jbody.put("audio", true);
            jbody.put("video", true);
            if(NRS_RTCParameters.isStreamingPlugin())
               jbody.put("plugin", "streaming");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // joinRoomAsSubscriber
    public void joinRoomAsSubscriber(ParticipantInfo info,String feedId,final boolean useAudio,final boolean useVideo,final PluginListener.JanusPluginListener listener){
        // Joins as a subscriber to feedId on info's handle, asking for audio and video as passed.
        // "attached" gives onSuccess(0, result); NO_SUCH_FEED gives onSuccess with
        // RTC_ErrorCode_NO_SUCH_FEED_428 and the result; other non-zero codes go to onError.
        // Transport errors and timeouts are forwarded only when listener is non-null.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid,5000l) {

            @Override
            public void onError(int code) {
                super.onError(code);
                if(listener!=null)
                    listener.onError(code);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if(result.plugindata.data.videoroom.equals("attached")){
                    // The attached and no-such-feed branches call listener without a null check,
                    // so a listener is needed whenever a plugin reply arrives.
                    listener.onSuccess(0,result);
                }else{
                    int errCode = result.plugindata.data.error_code;
                    if(errCode == JanusErrorCode.JANUS_VIDEOROOM_ERROR_NO_SUCH_FEED) {
                        listener.onSuccess(RtcErrorCode.RTC_ErrorCode_NO_SUCH_FEED_428, result);
                    }
                    else {
                        // A reply that is neither attached nor an error code reaches no callback.
                        if (listener != null && errCode != 0) {
                            listener.onError(errCode);
                        }
                    }

                }

            }

            @Override
            public void onTimeout(long code) {
                super.onTimeout(code);
                if(listener!=null)
                    listener.onTimeout(code);
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "join");
            jbody.put("ptype", "subscriber");
            jbody.put("audio", useAudio);
            jbody.put("video", useVideo);
            jbody.put("room", RtcCommon._roomId.toString());
            // The target feed goes in "feed", and the handle comes from info rather than from
            // _handleId.
            jbody.put("feed", feedId);
            jbody.put("rtcid", RtcCommon._localInfo.rtcid);
            jbody.put("app_uid", RtcCommon._localInfo.userid);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id",info.getHandleId());
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sendOfferWhenJoin
    public void sendOfferWhenJoin(SessionDescription localSdp){
        // Sends configure with audio and video on and localSdp as the jsep. It uses _handleId
        // rather than a handle argument, so it must follow a successful attach helper. localSdp
        // must be non-null.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {


            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        JSONObject jSdp = new JSONObject();
        try {
            // canonicalForm gives the lower-case SDP type, such as "offer", that the jsep type
            // field carries.
            jSdp.put("type", localSdp.type.canonicalForm());
            jSdp.put("sdp", localSdp.description);

            jbody.put("request", "configure");
            jbody.put("audio", true);
            jbody.put("video", true);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", _handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);
            joPay.put("jsep",jSdp);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sendJSEP
    public void sendJSEP(ParticipantInfo info,SessionDescription localSdp,boolean isConfigure,boolean useAudio,boolean useVideo,int streamBitrate,final PluginListener.JanusPluginListener listener){
        // Sends localSdp on info's handle either as configure (isConfigure true, with
        // status_change 0) or as publish with streamBitrate and the optional streaming plugin
        // flag; audio and video flags go in both cases. configured "ok" gives onSuccess(0);
        // ALREADY_PUBLISHED gives onSuccess with RTC_ErrorCode_ALREADY_PUBLISHED_434; other
        // non-zero codes give onError; the plain ack gives onACK.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid,5000l) {
            @Override
            public void onError(int code) {
                super.onError(code);
                if(listener!=null)
                    listener.onError(code);
            }

            @Override
            public void onSuccess(JSONObject ack)throws Exception  {
                if(listener!=null)
                    listener.onACK();
            }

            @Override
            public void onTimeout(long code) {
                super.onTimeout(code);
                if(listener!=null)
                    listener.onTimeout(code);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                // configured must be present in the reply, since equals is called on it.
                if(result.plugindata.data.configured.equals("ok")){
                    if(listener!=null)
                        listener.onSuccess(0,result);
                }else{
                    int errCode = result.plugindata.data.error_code;
                    if(errCode==JanusErrorCode.JANUS_VIDEOROOM_ERROR_ALREADY_PUBLISHED){
                        if(listener!=null)
                            listener.onSuccess(RtcErrorCode.RTC_ErrorCode_ALREADY_PUBLISHED_434,result);

                    }else{
                        if(listener!=null&&errCode!=0)
                            listener.onError(errCode);
                    }
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        JSONObject jSdp = new JSONObject();
        try {
            // The choice here decides the request name: configure for a renegotiation on an
            // existing publish, publish for the first send with its bitrate.
            if(isConfigure){
                jbody.put("request", "configure");
                jbody.put("status_change",0);
            }else{
                jbody.put("request", "publish");
                jbody.put("bitrate", streamBitrate);
                if(NRS_RTCParameters.isStreamingPlugin()){
                    jbody.put("plugin", "streaming");
                }

            }
            jbody.put("audio", useAudio);
            jbody.put("video", useVideo);


            // A null localSdp sends the body alone, with no p_tsid and no jsep.
            if(localSdp!=null) {
                // Only offers carry the participant's p_tsid and the send-offer log; an answer
                // adds nothing to the body.
                if (localSdp.type.canonicalForm().equals("offer")) {
                    String localpid = info.getP_Tsid();
                    jbody.put("p_tsid", localpid);

                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770004, "call",
                            Log4RtcComposeJson.composeSendOfferJsonLog(info.getRtcid(), localpid,
                                    info.getMediatype(), info.getHandleId(), useAudio, useVideo,
                                    "Sending publisher offer"), false);
                    Logger.i("770004",
                            "send publisher offer" + localpid);
                }else if(localSdp.type.canonicalForm().equals("answer")) {
                }

            }

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id",info.getHandleId());
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);
            // The jsep repeats localSdp's type and description, under the same null guard as
            // above.
            if(localSdp!=null){
                jSdp.put("type", localSdp.type.canonicalForm());
                jSdp.put("sdp", localSdp.description);
                joPay.put("jsep",jSdp);
            }


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //configure
    public void simulcastRequest(BigInteger handleId,int sublayer_config,int templayer_config){
        // Sends configure with substream and temporal set to the given layer indices on handleId.
        // Example: passing 2 and 1 sends substream 2 and temporal 1. The ack is logged, and the
        // reply is not passed on.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JSONObject ack)throws Exception  {
                Logger.i(TAG,"joinRoom===>"+ ack);
            }
            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "configure");
            jbody.put("substream", sublayer_config);
            jbody.put("temporal", templayer_config);


            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //configure
    public void requestConfigure(BigInteger handleId,boolean useVideo,boolean useAudio){
        // Sends configure that switches audio and video on or off on handleId. The parameters come
        // in the order useVideo, useAudio, so callers must pass video first even though the body
        // writes audio first.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "configure");
            jbody.put("audio", useAudio);
            jbody.put("video", useVideo);


            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // StartSubscriber
    public void startSubscriber(ParticipantInfo info,SessionDescription remoteSdp,final PluginListener.JanusPluginListener listener){
        // Sends start on info's handle. When remoteSdp is a non-null answer it is logged and
        // attached as the jsep; otherwise start goes without one. Reply mapping is the same as
        // sendJSEP: configured "ok" gives onSuccess(0), ALREADY_PUBLISHED gives onSuccess with the
        // 434 code, other non-zero codes give onError, and timeouts are forwarded.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid,5000l) {

            @Override
            public void onError(int code) {
                super.onError(code);
                if(listener!=null)
                    listener.onError(code);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if(result.plugindata.data.configured.equals("ok")){
                    if(listener!=null)
                        listener.onSuccess(0,result);
                }else{
                    int errCode = result.plugindata.data.error_code;
                    if(errCode==JanusErrorCode.JANUS_VIDEOROOM_ERROR_ALREADY_PUBLISHED){
                        if(listener!=null)
                            listener.onSuccess(RtcErrorCode.RTC_ErrorCode_ALREADY_PUBLISHED_434,result);

                    }else{
                        if(listener!=null&&errCode!=0)
                            listener.onError(errCode);
                    }
                }

            }

            @Override
            public void onTimeout(long code) {
                super.onTimeout(code);
                if(listener!=null)
                    listener.onTimeout(code);
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        JSONObject jSdp = new JSONObject();
        try {
            jbody.put("request", "start");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id",info.getHandleId());
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);
            // Only an answer is attached; an offer or a null SDP leaves jsep out.
            if(remoteSdp!=null&&remoteSdp.type.canonicalForm().equals("answer")) {
                Logger.i(TAG, info.getFeedid()+ "SUBSCRIBER-LOG:  subscriber to send answer ");
                Log4Rtc.getInstance().feedSingleLogData("cli_debug",
                        870004,"call", Log4RtcComposeJson.composeSubscriberBaseLog(info.getRtcid(),
                                info.getS_Tsid(),info.getP_Tsid(),info.getMediatype(),""),false);
                jSdp.put("type", remoteSdp.type.canonicalForm());
                jSdp.put("sdp", remoteSdp.description);
                joPay.put("jsep", jSdp);

            }

            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain start with no jsep on handleId; every outcome is left to the base transaction,
     * and the caller gets no callback.
     */
    public void startSubscriber(BigInteger handleId){
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid,5000l) {

            @Override
            public void onError(int code) {
                super.onError(code);

            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }

            @Override
            public void onTimeout(long code) {
                super.onTimeout(code);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();

        try {
            jbody.put("request", "start");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    // stopSubscriber
    public void stopSubscriber(Participant targetPlugin,BigInteger handlerId){

        // Sends pause on handlerId. When the plugin replies, wrapper.startSubscriber(targetPlugin)
        // runs, so a pause reply always leads to a start for that participant through wrapper.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                // Runs for any plugin reply without looking at error_code.
                wrapper.startSubscriber(targetPlugin);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "pause");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id", handlerId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // kick
    public void kick(BigInteger handlerId,String feedid,final CommonListener listener){

        // Sends kick for feedid in RtcCommon._roomId on handlerId. Any plugin reply, one with an
        // error_code included, calls onEnd(0, null); the code only reaches the log.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {
            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                Logger.i(TAG, "kick===>" + result.plugindata.data.error_code);
                if(listener!=null)
                    listener.onEnd(0,null);
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "kick");
            // The room comes from shared state, so only feeds in the current room can be kicked
            // this way.
            jbody.put("room", RtcCommon._roomId.toString());
            jbody.put("id", feedid);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id", handlerId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // listParticipants
    public void listParticipants(BigInteger handleId,PluginListener.JanusPluginListener listener){
        // Sends listparticipants for RtcCommon._roomId on handleId. The ack is logged, and the
        // reply goes no further than the base transaction.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {
            @Override
            public void onSuccess(JSONObject ack) throws Exception {
                Logger.i(TAG,"listparticipants===>"+ ack);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "listparticipants");
            jbody.put("room", RtcCommon._roomId.toString());

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends listforwarders for RtcCommon._roomId on handleId. The ack is logged, and the reply
     * goes no further than the base transaction.
     */
    public void listforwarder(BigInteger handleId,PluginListener.JanusPluginListener listener){
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {
            @Override
            public void onSuccess(JSONObject ack) throws Exception {
                Logger.i(TAG,"listforwarders===>"+ ack);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "listforwarders");
            jbody.put("room", RtcCommon._roomId.toString());
            jbody.put("secret","YOUR_ADMIN_SECRET");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // listRoom
    public void listRoomRequest(final Participant invoker,BigInteger handleId){
        // Sends a list request with no room field on handleId; the reply is left to the base
        // transaction.
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);

            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);
        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "list");

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);

            joPay.put("handle_id",handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body",jbody);


            JanusProtocol.sendMessage(joPay.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rtpforward

    /**
     * send rtp_forward request
     * @param handleId
     * @param feedId
     * @param roomId
     * @param host
     * @param audioPort
     * @param videoPort
     * @param videoCheckPort
     * @param listener
     */
    public void requestRtpForward(BigInteger handleId, String feedId, String roomId,
                                  String host, int audioPort, int videoPort, int videoCheckPort,
                                  final PluginListener.JanusPluginListener listener) {
        // When the server type is "release" it returns at once, with no transaction registered and
        // no listener call. Otherwise it sends rtp_forward for feedId in roomId to host with
        // audio, video and video RTCP ports, data_port fixed at 0. Only a reply whose videoroom is
        // "rtp_forward" reaches listener.onSuccess(0, result); other replies, errors included,
        // reach no callback.
        if("release".equals(NRS_RTCParameters.getServerType())){
            Logger.i(TAG, "So far, forwardRequest is not supported under release env");
            return;
        }
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {
            @Override
            public void onSuccess(JSONObject ack) throws Exception {
                Logger.i(TAG,"rtp_forward ===> OK");
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if (result.plugindata.data.videoroom.equals("rtp_forward")) {
                    Logger.i(TAG, "rtp_forward ===> OK");
                    listener.onSuccess(0, result);
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);

        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "rtp_forward");
            // roomId is the caller's argument, not RtcCommon._roomId.
            jbody.put("room", roomId);
            jbody.put("publisher_id", feedId);
            jbody.put("host", host);
            jbody.put("audio_port", audioPort);
            jbody.put("video_port", videoPort);
            jbody.put("video_rtcp_port", videoCheckPort);
            jbody.put("data_port",0);

            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body", jbody);

            JanusProtocol.sendMessage(joPay.toString());
            // Logged after the send; an exception while building or sending skips this log.
            Logger.i(TAG,"forwardRequest ===>"+ jbody.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same release-server guard as requestRtpForward. Sends stop_rtp_forward for
     * stream_id of feedId in roomId; a "stop_rtp_forward" reply gives onSuccess(0, result), and
     * transport errors go to listener.onError, so listener must be non-null.
     */
    public void  stopRtpForward(BigInteger handleId,String feedId,String roomId,long stream_id,
                                final PluginListener.JanusPluginListener listener){
        if("release".equals(NRS_RTCParameters.getServerType())){
            Logger.i(TAG, "So far, forwardRequest is not supported under release env");
            return;
        }
        String tranid = RandomStringGenerator.randomString(12);
        ITransaction transaction = new ITransaction(tranid) {

            @Override
            public void onError(int code) {
                super.onError(code);
                listener.onError(code);
            }

            @Override
            public void onSuccess(JanusPluginBase result) throws Exception {
                super.onSuccess(result);
                if (result.plugindata.data.videoroom.equals("stop_rtp_forward")) {
                    Logger.i(TAG, "stop_rtp_forward ===> OK");
                    listener.onSuccess(0, result);
                }
            }
        };
        ITransactionImpl.getTransactions().put(tranid, transaction);

        JSONObject jbody = new JSONObject();
        JSONObject joPay = new JSONObject();
        try {
            jbody.put("request", "stop_rtp_forward");
            jbody.put("room", roomId);
            jbody.put("publisher_id", feedId);
            // stream_id is sent as a long, taken from the caller's own record of the forwarder to
            // stop.
            jbody.put("stream_id",stream_id);


            joPay.put("janus", "message");
            joPay.put("transaction", tranid);
            joPay.put("handle_id", handleId);
            joPay.put("session_id", RtcCommon._sessionId);
            joPay.put("body", jbody);

            JanusProtocol.sendMessage(joPay.toString());
            Logger.i(TAG,"forwardRequest ===>"+ jbody.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
