/*
 * Keeps the room's participants (local camera or screen publishers, remote subscribers and
 * watchers) in a map keyed by feed id, and turns events from one shared RtcClient listener into
 * WebrtcListenerImpl messages. The constructor builds that listener first and hands it to every
 * participant created here, so each callback finds its participant again by feed id in the shared
 * map. Creating a participant takes two calls: create_participate builds it without storing it,
 * and createParticipant puts it in the map. Removal leaves the room, releases the participant,
 * reports the loss and drops the map entry, all under the map's lock.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.RtcStreamInfo;
import com.media.nextrtcsdk.common.utils.TimeoutCheckUtil;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.CameraPublisher;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Publisher;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.ScreenPublisher;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Subscriber;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Watcher;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.SurfaceViewRenderer;

/**
 * Shared through the static participantHelper field, which getInstance fills lazily and each
 * constructor call overwrites, so the most recently constructed helper is the one callers get.
 */
public class ParticipantHelper {
    private final String TAG = ParticipantHelper.class.getSimpleName();
    /**
     * Holds the last value given to onSessionEnabled; it starts as true before any call.
     */
    public boolean bSessionEnabled = true;

    /**
     * Static across helpers: true when at least one registered Subscriber reports an audio stereo
     * value of 1, as last computed by reCheckStereoState.
     */
    public static AtomicBoolean stereo = new AtomicBoolean(false) ;

    /**
     * Feed id to participant; this map is also the lock object that the locking methods below
     * synchronize on.
     */
    private Map<String, Participant> participants = new HashMap<String, Participant>();
    /**
     * Volatile so the double-checked read in getInstance sees a fully built helper.
     */
    public static volatile ParticipantHelper participantHelper;
    /**
     * One listener instance passed to every publisher, subscriber and watcher made by the create_
     * methods.
     */
    private RtcClient.RTCClientListener rtcClientListener = null;
    /**
     * Receives the result of onLeaved; stays null until setLeaveListener is called.
     */
    private leaveRoomListener lvrlistener ;

    public ParticipantHelper() {
        // Must run before any create_ method, since they pass rtcClientListener into each new
        // participant.
        create_listener();
        participantHelper = this;
    }

    /**
     * Copied into each subscriber's info at creation time, so a change affects only subscribers
     * created afterwards.
     */
    private static boolean bEnableSubscribeScreenVideo = true;


    private void create_listener() {
        rtcClientListener = new RtcClient.RTCClientListener() {
            @Override
            public void onJoined(final String feedid, int result) {
                // The login timeout check keyed by RtcCommon.loginTsid is stopped even when the
                // feed id has no participant.
                TimeoutCheckUtil.stopTimeoutCheck(RtcCommon.loginTsid);

                Participant participant = participants.get(feedid) ;
                // A screen publisher's join never reports login; for other participants result 0
                // means success and any other value is passed on as the failure code.
                if (participant!=null && !(participant instanceof ScreenPublisher)) {
                    if (result == 0) {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_LOGIN_SUCCESS, result);
                    } else {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_LOGIN_FAILED, result);
                    }
                }
            }

            @Override
            public void onRemoteStream(String feedid, int audios, int videos) {

                // Any exception, such as when no participant is registered for the feed id, is
                // printed and no message is sent.
                try {
                    Participant participant = participants.get(feedid);
                    RtcStreamInfo rsinfo = new RtcStreamInfo();
                    rsinfo.audios = audios ;
                    rsinfo.videos = videos ;
                    rsinfo.feedid = feedid ;
                    rsinfo.rtcid = participant._participantInfo.getRtcid();
                    // Screen media or a sub video stream both count as screen streams; for example
                    // a camera subscriber whose video stream type is sub still gets the screen
                    // stream message.
                    if (participant.getMediaType() == MediaType.screen_share
                            || participant.getVideoStreamType()== VIDEO_STREAM_TYPE.sub) {
                       WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_NEW_REMOTE_SCREEN_STREAM, rsinfo);
                    } else {

                     WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_NEW_REMOTE_STREAM, rsinfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRemoteStreamUpdated(String feedid, boolean audios, boolean videos) {

                Participant participant = participants.get(feedid);
                if (participant == null) {
                    return;
                }
                RtcStreamInfo rsinfo = new RtcStreamInfo();
                // The booleans become counts of 1 or 0 so the same RtcStreamInfo shape as
                // onRemoteStream can be used.
                rsinfo.audios = audios?1:0 ;
                rsinfo.videos = videos?1:0 ;
                rsinfo.feedid = feedid ;
                rsinfo.rtcid = participant._participantInfo.getRtcid();
                // Only a Subscriber with screen_share media is left out; a screen publisher or a
                // camera subscriber still sends the update.
                if(!(participant instanceof Subscriber) || participant.getMediaType() != MediaType.screen_share){
                WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_REMOTE_STREAM_UPDATED,rsinfo);
                }
            }

            @Override
            public void onRemoveRemoteStream(String feedid) {
            }


            @Override
            public void onLocalStream(String feedid) {
                // A screen publisher reports just its feed id; any other participant reports its
                // whole ParticipantInfo.
                Participant participant = participants.get(feedid) ;
                if ( participant != null ) {
                    if ( participant instanceof ScreenPublisher ) {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_NEW_SCREEN_CAPTURE, feedid);
                    } else {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_NEW_LOCAL_STREAM, participant._participantInfo);
                    }
                }
            }

            @Override
            public void onLeaved(String feedid) {
                // Reports success whatever feed id left; nothing is sent when no leave listener is
                // set.
                if (lvrlistener!=null){
                    lvrlistener.onLeaveRoomResult(true);
                }
            }

            @Override
            public void onHangup(String feedid) {
            }



            @Override
            public void onDisconnected(final String feedid) {
                Logger.i(TAG, "onDisconnected:" + feedid);

                // Removal runs on the cached thread pool so this callback returns without waiting
                // for the map lock or the participant's leaveRoom and release.
                NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        remove_participant(feedid);
                    }
                });


            }

            @Override
            public void onVadDetected(String feedid, boolean detect) {
                try {
                    WebrtcListener.voice_detect_info vd_info = new WebrtcListener.voice_detect_info();
                    // The listener gets the rtcid extracted from the feed id, as a string, not the
                    // feed id itself.
                    vd_info.feedid = String.valueOf(RtcCommon.getRtcidFromFeedID(feedid));
                    vd_info.detect = detect ? 1 : 0;
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_VOICE_DETECT_INFO, vd_info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Camera media gives a CameraPublisher; every other media type gives a ScreenPublisher, and
     * the two pass opposite boolean flags.
     */
    private Participant create_publisher( ParticipantInfo participantInfo ) {

        Participant publisher = null ;

        if ( participantInfo.getMediatype() == MediaType.camera ) {
            publisher = new CameraPublisher(rtcClientListener, participantInfo, false);
        } else {
            publisher = new ScreenPublisher(rtcClientListener, participantInfo, true);
        }
        return publisher ;
    }

    private Participant create_subscriber( ParticipantInfo participantInfo ) {

        Subscriber subscriber = new Subscriber(rtcClientListener, participantInfo, false);

        return subscriber ;
    }

    private Participant create_watcher( ParticipantInfo participantInfo ) {

        Watcher watcher = new Watcher(rtcClientListener, participantInfo, false);

        return watcher ;
    }

    /**
     * Static, so it applies to subscribers later created by any helper instance.
     */
    public static void enableSubscribeScreenVideo(boolean enable) {
        bEnableSubscribeScreenVideo = enable;
    }

    /**
     * ORs the stereo flag of every Subscriber under the lock, then sends WEBRTC_HD_AUDIO_STREAM
     * only when the result differs from the stored value; for example subscribers with stereo 0
     * and 1 give true, and if the old value was false the message carries true.
     */
    public void reCheckStereoState(){

        boolean bstereo = false;
        synchronized (participants) {
            for (Map.Entry<String, Participant> p :
                    participants.entrySet()) {
                Participant participant = p.getValue();
                if(participant != null && participant instanceof Subscriber){
                    bstereo |= ((participant.getAudioParam().stereo)==1) ;
                }
            }
        }

        boolean stereo_old = stereo.get();
        stereo.set(bstereo );

        if(stereo_old != bstereo) {
            WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_HD_AUDIO_STREAM, bstereo);
        }


    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads from both constructing one.
     */
    public static ParticipantHelper getInstance() {
        if (participantHelper == null) {
            synchronized (ParticipantHelper.class) {
                if (participantHelper == null) {
                    participantHelper = new ParticipantHelper();
                }
            }
        }
        return participantHelper;
    }


    /**
     * Calls release on every participant without leaveRoom or any loss message, then empties the
     * map.
     */
    public void closeall() {
        synchronized (participants) {
            for (Map.Entry<String, Participant> p :
                    participants.entrySet()) {
                Participant participant = p.getValue();
                participant.release();
            }
            participants.clear();
        }
    }

    public void closeStream(ParticipantInfo pif) {

        // Goes through the handle id overload, which finds the participant in RtcCommon's attached
        // plugins, not in this map.
        remove_participant(pif.getHandleId());
    }



    /**
     * Number of participants registered (local publisher and remote feeds).
     */
    public int getParticipantCount() {
        synchronized (participants) {
            return participants.size();
        }
    }

    /**
     * A remote publisher was announced by the room: subscribe to its stream.
     */
    public void newPublisher(ParticipantInfo participantInfo) {
        // Null info is ignored; otherwise the server layer subscribes, and the participant itself
        // is built and stored by other calls.
        if (participantInfo == null) {
            return;
        }
        com.media.nextrtcsdk.roomchat.webrtc.RtcServerImpl.getInstance().rtcserver_subscribe_stream(participantInfo);
    }

    /**
     * Drops a subscriber or watcher whose feed id carries the local rtcid, so the local user's own
     * feed is never registered as remote; publishers are always stored, and put replaces any entry
     * with the same feed id.
     */
    public void createParticipant(Participant participant){
        ParticipantInfo participantInfo = participant._participantInfo ;
        if(participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
            if (RtcCommon.getLongRtcidFromFeedID(participantInfo.getFeedid()) == Long.valueOf(RtcCommon._localInfo.rtcid))
                return;
        }

        if ( participantInfo.getRoletype() == ParticipantInfo.Role.watcher ) {
            if (RtcCommon.getLongRtcidFromFeedID(participantInfo.getFeedid()) == Long.valueOf(RtcCommon._localInfo.rtcid))
                return;
        }

        synchronized (participants) {
            participants.put(participantInfo.getFeedid(), participant);
        }
    }
    /**
     * Returns null when the feed id is already in the map, when a publisher's rtcid is not the
     * local one, or for any other role; the result is not stored, so callers pass it to
     * createParticipant.
     */
    public Participant create_participate(final ParticipantInfo participantInfo) {

        synchronized (participants) {
            Participant participant_old = participants.get(participantInfo.getFeedid()) ;
            if ( participant_old != null ) {
                // The existing entry stays in the map; only the log is written and null returned.
                Logger.e(TAG, String.format("Duplicated feedid %s. Remove previous one",participantInfo.getFeedid()));
                return null ;
            }
        }

        Participant publisher = null ;
        if(participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {

            try {
                // The 200 ms pause runs on the calling thread after the lock is released, so it
                // does not hold up other map users.
                Thread.sleep(200);
            } catch (Exception e) {
            }
            // Takes the current static flag at the moment this subscriber is built.
            participantInfo.setEnableSubscribeScreenVideo(ParticipantHelper.bEnableSubscribeScreenVideo);
            publisher = create_subscriber(participantInfo);

        } else if ( participantInfo.getRoletype() == ParticipantInfo.Role.watcher ) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
            publisher = create_watcher(participantInfo);
        } else if ( participantInfo.getRoletype() == ParticipantInfo.Role.publisher
                && participantInfo.getRtcid().equals(RtcCommon._localInfo.rtcid)) {
            publisher = create_publisher(participantInfo) ;
        }

        return publisher ;
    }

    /**
     * Order under the lock is leaveRoom, release, then the message, then removing the entry; an
     * unknown feed id does nothing.
     */
    public void remove_participant(String feedid) {
        synchronized (participants) {
            Participant participant = participants.get(feedid);
            if (participant != null) {
                Logger.i(TAG, "remove_participant in feedid" + participant._participantInfo.getFeedid());

                participant.leaveRoom();
                participant.release();

                // Screen share media reports WEBRTC_REMOTE_SCREEN_REMOVED; any other media reports
                // WEBRTC_PUBLISHER_LOST with the same info.
                if (participant.getMediaType() == MediaType.screen_share) {
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_REMOTE_SCREEN_REMOVED, participant._participantInfo);
                } else {
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PUBLISHER_LOST, participant._participantInfo);
                }
                participants.remove(feedid);
            }
        }
    }

    /**
     * Finds the participant by handle id in RtcCommon's attached plugins, then removes the map
     * entry under that participant's own feed id; any exception ends the work silently.
     */
    public void remove_participant( BigInteger handleId ) {

        synchronized (participants) {
            try {
                Participant participant = (Participant) RtcCommon.getAttachedPlugins().get(handleId);
                if (participant != null) {
                    Logger.i(TAG, "remove_participant in handleid " + participant._participantInfo.getFeedid());

                    participant.leaveRoom();
                    participant.release();
                    if (participant.getMediaType() == MediaType.screen_share) {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_REMOTE_SCREEN_REMOVED, participant._participantInfo);
                    } else {
                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PUBLISHER_LOST, participant._participantInfo);
                    }
                    participants.remove(participant._participantInfo.getFeedid());
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Acts on the screen share publisher, not the camera one; it does nothing when no screen
     * publisher is registered.
     */
    public void setAudioCapturerEnable(boolean enable) {
        synchronized (participants){
            Participant participant = getPublisherByMediaType(MediaType.screen_share);
            if (participant != null) {
                participant.setAudioDefaultEnable(enable);
            }
        }
    }

    /**
     * Applies only to the camera publisher; exceptions are swallowed so callers never see a
     * failure.
     */
    public void setVideoEnable(boolean enable) {
        try {
            synchronized (participants){
                Participant participant = getPublisherByMediaType(MediaType.camera);
                if (participant != null) {
                    participant.setVideoDefaultEnable(enable);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setAudioEnable(boolean enable) {
        try {
            synchronized (participants) {
                Participant participant = getPublisherByMediaType(MediaType.camera);
                if (participant != null) {
                    participant.setAudioDefaultEnable(enable);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Only the camera publisher starts forwarding; nothing happens without one.
     */
    public void startRtpForward() {
        synchronized (participants){
            Participant participant = getPublisherByMediaType(MediaType.camera);
            if (participant != null) {
                participant.startRtpForward();
            }
        }
    }

    /**
     * Only Publisher entries leave the room; subscribers and watchers are untouched and every
     * entry stays in the map.
     */
    public void leaveRoom() {
        try {
            synchronized (participants){
                for (Map.Entry<String, Participant> p : participants.entrySet()) {
                    Participant participant = p.getValue();
                    if(participant instanceof Publisher){
                        participant.leaveRoom();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Passed to every registered participant, skipping null values.
     */
    public void onCallStateChanged() {
        try {
            synchronized (participants){
                for (Map.Entry<String, Participant> p : participants.entrySet()) {
                    Participant participant = p.getValue();
                    if (participant != null)
                        participant.onCallStateChanged();
                }
            }
        } catch (Exception e) {

        }

    }
    /**
     * Exact feed id lookup; a missing participant returns RTC_ErrorCode_RTCID_NOT_EXIST, otherwise
     * the participant's own result.
     */
    public  int  setAudioVolume(String feedid , double volume) {
        Participant participant = participants.get(feedid);
        if (participant != null) {
           return participant.setAudioVolume(volume);
        }
        return RtcErrorCode.RTC_ErrorCode_RTCID_NOT_EXIST ;
    }
    public int muteRemoteAudioStream(long rtcid, boolean mute) {
        // Matches the first entry whose key contains the rtcid text and whose media is camera, so
        // only camera audio is muted.
        Participant participant = getParticipantByRtcidAndType(String.valueOf(rtcid), MediaType.camera);
        if (participant != null) {
           return participant.muteAudioStream(mute) ;
        }
        return RtcErrorCode.RTC_ErrorCode_RTCID_NOT_EXIST ;
    }

    /**
     * Iterates under the participants lock.
     */
    public void muteAllRemoteAudioStreams(boolean mute) {
        // Only Subscriber entries are changed; watchers and local publishers keep their audio
        // state.
        synchronized (participants) {
            for (Map.Entry<String, Participant> p : participants.entrySet()) {
                Participant participant = p.getValue();
                if (participant != null && participant instanceof Subscriber) {
                    participant.muteAudioStream(mute) ;
                }
            }
        }
    }

    /**
     * Same filter as the audio version: only Subscriber entries have their video muted.
     */
    public void muteAllRemoteVideoStreams(boolean mute) {
        synchronized (participants) {
            for (Map.Entry<String, Participant> p : participants.entrySet()) {
                Participant participant = p.getValue();
                if (participant != null && participant instanceof Subscriber) {
                    participant.muteVideoStream(mute) ;
                }
            }
        }
    }

    /**
     * Only the camera publisher publishes; with none registered the listener is not passed
     * anywhere.
     */
    public void publish(CommonListener listener) {
        synchronized (participants){
            Participant participant = getPublisherByMediaType(MediaType.camera);
            if (participant != null) {
                participant.publish(listener);
            }
        }
    }

    /**
     * Unpublishes the camera publisher and then the screen share publisher, each only if present.
     */
    public void unPublish() {
        synchronized (participants){
            Participant participant = getPublisherByMediaType(MediaType.camera);
            if (participant != null) {
                participant.unPublish();
            }

            Participant publisher = getPublisherByMediaType( MediaType.screen_share ) ;
            if ( publisher != null ) {
                publisher.unPublish();
            }
        }
    }
    public void unPublish( MediaType mediaType ) {
        synchronized (participants){

            // The first Publisher found with the given media type is the one unpublished.
            Participant publisher = getPublisherByMediaType( mediaType) ;
            if ( publisher != null ) {
                publisher.unPublish();
            }
        }
    }

    /**
     * Returns the camera publisher's switch result, or RTC_ErrorCode_NO_CAMERA_PUBLISHER when
     * there is none.
     */
    public int switch_camera() {
        synchronized (participants){
            Participant participant = getPublisherByMediaType(MediaType.camera);
            if (participant != null) {
                return participant.doSwitchCamera();
            } else {
                return RtcErrorCode.RTC_ErrorCode_NO_CAMERA_PUBLISHER;
            }
        }
    }

    public void onSessionEnabled(boolean bAbleSession) {
        // The flag is stored before taking the lock, so it keeps the new value even if the loop
        // below stops early.
        bSessionEnabled = bAbleSession;
        Logger.i(TAG, "onSessionEnabled " + bSessionEnabled + " " + participants.size() );
        synchronized (participants){
            // An exception ends the loop, so participants after the failing one do not get the new
            // session state.
            try {
                for (Map.Entry<String, Participant> p : this.participants.entrySet()) {
                    Participant participant = p.getValue();
                    participant.setSessionEnable(bSessionEnabled);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Does nothing for an unknown feed id.
     */
    public void updateRender(String feedid, SurfaceTextureRenderer renderer) {
         synchronized (participants){
            Participant participant = participants.get(feedid);
            if (participant != null) {
               participant.updateTextureRender(renderer);
           }
        }
    }

    public void updateRender(String feedid, SurfaceViewRenderer renderer) {
        synchronized (participants){
            Participant participant = participants.get(feedid);
            if (participant != null) {
                participant.updateSurfaceRender(renderer);
            }
        }
    }
    /**
     * Clears both renderer kinds on every participant by passing null; updateRender locks the same
     * map again, which Java's reentrant monitors allow.
     */
    public void updateRenderAll() {
        synchronized (participants){
            for (Map.Entry<String, Participant> p : getInstance().getParticipants().entrySet()) {
                updateRender(p.getValue()._participantInfo.getFeedid(),(SurfaceTextureRenderer) null);
                updateRender(p.getValue()._participantInfo.getFeedid(),(SurfaceViewRenderer) null);
            }
        }
    }

    /**
     * Returns the map itself, so changes made through it change this helper's participants.
     */
    public Map<String, Participant> getParticipants() {
        return participants;
    }

    /**
     * Matches on a substring of the key, not equality: an argument of "12" also matches a key
     * "5123"; the first match in HashMap order, which is unspecified, is returned.
     */
    public Participant getParticipantByRtcid(String feedid) {
        synchronized (participants) {
            if (getInstance().getParticipants().size() > 0) {
                for (Map.Entry<String, Participant> p : getInstance().getParticipants().entrySet()) {
                    if (p.getKey().contains(feedid))
                        return p.getValue();
                }
            }
        }
        return null;
    }


    /**
     * Exact key match by a linear scan of the singleton's map; null when nothing matches.
     */
    public Participant getParticipantByFeedid(String feedid) {
        if (getInstance().getParticipants().size() > 0) {
            for (Map.Entry<String, Participant> p : getInstance().getParticipants().entrySet()) {
                if (p.getKey().equals(feedid))
                    return p.getValue();
            }
        }
        return null;
    }

    /**
     * Substring match on the key plus an exact media type match; any exception during the scan
     * gives null.
     */
    public Participant getParticipantByRtcidAndType(String feedid, MediaType Type) {

        try {
            if (getInstance().getParticipants().size() > 0) {
                for (Map.Entry<String, Participant> p : getInstance().getParticipants().entrySet()) {
                    if (p.getKey().contains(feedid) && p.getValue().getMediaType() == Type) {
                        return p.getValue();
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * First subscriber with the given media type, or null.
     */
    public Participant getSubscriberByType(MediaType Type) {
        if (getInstance().getParticipants().size() > 0) {
            for (Map.Entry<String, Participant> p : getInstance().getParticipants().entrySet()) {
                if (p.getValue().getMediaType() == Type && p.getValue().getPType() == ParticipantInfo.Role.subscriber) {
                    return p.getValue();
                }
            }
        }
        return null;
    }

    public BigInteger getLocalPublisherHandleIdByType(MediaType Type) {
        // The local participant is found by the rtcid from NRS_RTCParameters, matched as text
        // within the feed id keys.
        Participant local = getInstance().getParticipantByRtcidAndType(Long.toString(NRS_RTCParameters.getRtcid()), Type);
        if (local != null)
            return local._participantInfo.getHandleId();
        return null;
    }

    public String getLocalPublisherTsidByType(MediaType Type) {
        Participant local = getInstance().getParticipantByRtcidAndType(Long.toString(NRS_RTCParameters.getRtcid()), Type);
        if (local != null) {
            return local._participantInfo.getP_Tsid();
        }
        // Returns an empty string, not null, when no local participant of that type exists.
        return "";
    }

    public String genLocalPublisherTsidByType(MediaType Type) {
        Participant local = getInstance().getParticipantByRtcidAndType(Long.toString(NRS_RTCParameters.getRtcid()), Type);
        if (local != null) {
            // Calls genP_Tsid on the info instead of reading the stored value that
            // getLocalPublisherTsidByType returns.
            return local._participantInfo.genP_Tsid();
        }
        return "";
    }

    public String genLocalUnPublisherTsidByType(MediaType Type) {
        Participant local = getInstance().getParticipantByRtcidAndType(Long.toString(NRS_RTCParameters.getRtcid()), Type);
        if (local != null) {
            // Like genLocalPublisherTsidByType but calls genUP_Tsid; an empty string means no
            // local participant of that type.
            return local._participantInfo.genUP_Tsid();
        }
        return "";
    }

    /**
     * Returns the first participant with that role in HashMap iteration order, or null.
     */
    public Participant getParticipantByRoleType(ParticipantInfo.Role type) {
        synchronized (participants){
            Iterator iterator = participants.entrySet().iterator();
            Map.Entry<String, Participant> entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry<String, Participant>) iterator.next();
                if (entry.getValue().getPType() == type) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
    /**
     * Only Publisher instances are considered, so a subscriber with the same media type is never
     * returned.
     */
    public Participant getPublisherByMediaType(MediaType type) {
        Map.Entry<String,Participant> entry;
        synchronized (participants){
            Iterator iterator = participants.entrySet().iterator();
            while (iterator.hasNext()){
                entry = (Map.Entry<String, Participant>) iterator.next();
                Participant participant = entry.getValue() ;
                if ( participant instanceof  Publisher ) {
                    if (participant.getMediaType() == type) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }

    public void slrequest(int time) {
        for (Map.Entry<String, Participant> p : participants.entrySet()) {
            if (p.getValue() instanceof Subscriber || p.getValue() instanceof Watcher) {
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener; onLeaved reports only to the latest one.
     */
    public void setLeaveListener(leaveRoomListener listener) {
        this.lvrlistener = listener;
    }
    public interface leaveRoomListener{
        /**
         * Called with true from onLeaved; nothing in this helper passes false.
         */
        void onLeaveRoomResult(boolean success);
    }

    public interface CreateParticipantListener{
        void onParticipantCreated(String rtcid , Participant participant);
    }
}
