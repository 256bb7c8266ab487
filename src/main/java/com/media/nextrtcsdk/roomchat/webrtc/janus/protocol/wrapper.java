/*
 * Static facade that routes each Janus operation either to janusProtocalNative, when
 * RtcCommon.useNativeWebsocket() is true, or to JanusProtocol, videoRoomProtocol or
 * streamingProtocol otherwise. The ids come from participant._participantInfo, and native calls
 * are also keyed by rtcid. detachHandle, joinAsWatcher and requestConfigure do nothing in native
 * mode. createStreaming, destroyStreaming, startRtpForward and stopRtpForward always take the
 * non-native path.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaServerInfo;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;

import java.math.BigInteger;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class wrapper {
    /**
     * The native path attaches by the participant's rtcid and ignores pluginName.
     */
    public static void attachHandle(String pluginName, JanusObserverImpl obj , CommonListener _listener ) {
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.attach(obj._participantInfo.getRtcid(),obj,_listener);
        }
        else{
            JanusProtocol.attachHandle(pluginName,obj,_listener);
        }
    }
    public static void createSession(videoRoomProtocol.VRCreateSessionListener listener) {
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.create(listener);
        }
        else{
            JanusProtocol.createSession(listener);
        }
    }

    /**
     * There is no native branch here; the request always goes to streamingProtocol using the
     * handle id.
     */
    public static void createStreaming(ParticipantInfo info, String audio_type, PluginListener.JanusPluginListener listener) {

        streamingProtocol.create(info.getHandleId(), audio_type, listener);
    }
    public static void destroyStreaming(ParticipantInfo info, String audio_type, PluginListener.JanusPluginListener listener) {
        streamingProtocol.destroy(info.getHandleId(), audio_type, listener);
    }
    /**
     * In native mode nothing is sent and _listener is never invoked.
     */
    public static void detachHandle(BigInteger handle_id, CommonListener _listener) {
        if (!RtcCommon.useNativeWebsocket()){
            JanusProtocol.detachHandle(handle_id,_listener);
        }
    }
    /**
     * Both paths join with the publisher role. If the handle id or feed id is null, the method
     * returns without calling the listener.
     */
    public static void joinAsAudience(Participant participant, MediaType mediaType,
                                      PluginListener.JanusPluginListener listener){
        if (participant._participantInfo.getHandleId()==null || participant._participantInfo.getFeedid()==null){
            return;
        }
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.join(participant._participantInfo.getRtcid(),
                    ParticipantInfo.Role.publisher,
                    participant._participantInfo.getHandleId(),
                    participant._participantInfo.getFeedid(), mediaType,
                    participant._participantInfo.getVideoStreamType(),
                    listener);
        }
        else {
            videoRoomProtocol.getInstance().joinRoomAsPublisher(participant._participantInfo.getHandleId(),
                    participant._participantInfo.getFeedid(),
                    mediaType, participant._participantInfo.getVideoStreamType(),
                    listener);
        }
    }
    /**
     * There is no null guard here, unlike joinAsAudience. The native path ignores isAudio and
     * isPublisher, passing MediaType.none and no stream type instead.
     */
    public static void joinAsSubscriber(Participant participant, boolean isAudio, boolean isPublisher,
                                        PluginListener.JanusPluginListener listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.join(participant._participantInfo.getRtcid(),
                    ParticipantInfo.Role.subscriber,
                    participant._participantInfo.getHandleId(),
                    participant._participantInfo.getFeedid(), MediaType.none,
                    null,
                    listener);
        }
        else {
            videoRoomProtocol.getInstance().joinRoomAsSubscriber(participant._participantInfo, participant._participantInfo.getFeedid(), isAudio, isPublisher, listener);
        }
    }
    /**
     * This only works on the non-native path, and it needs the participant's streaming id.
     */
    public static void joinAsWatcher(Participant participant,
                                     PluginListener.JanusPluginListener listener){
        if (!RtcCommon.useNativeWebsocket()){
            streamingProtocol.getInstance().joinRoomAsWatcher(participant._participantInfo.getHandleId(),
                    participant._participantInfo.getStreamingid(),listener);
        }
    }
    public static void leaveRoom(Participant participant, PluginListener.JanusPluginListener listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.leaveRoom(participant._participantInfo.getRtcid(),
                    participant._participantInfo.getHandleId(),listener);
        }
        else {
            videoRoomProtocol.getInstance().leaveRoom(participant._participantInfo.getHandleId(),listener);
        }
    }
    /**
     * Returns whatever RtcCommon.parse_rtcserver_turn_stun_Info returns for the server info.
     */
    public static int parse_server_uri(MediaServerInfo serverInfo){
        return RtcCommon.parse_rtcserver_turn_stun_Info(serverInfo);
    }
    /**
     * In native mode no configure request is sent, and there is no listener to report back.
     */
    public static void requestConfigure(Participant participant, boolean is_audio_active, boolean is_video_active){
        if (!RtcCommon.useNativeWebsocket()){
            videoRoomProtocol.getInstance().requestConfigure(participant._participantInfo.getHandleId(), is_audio_active, is_video_active);
        }
    }
    /**
     * The native path receives only isAudioMode, dropping isVideoMode and isSimulcast; the
     * non-native call passes an extra fixed 0.
     */
    public static void sendJSEP(Participant participant, SessionDescription sessionDescription,
                                boolean isAudioMode, boolean isVideoMode,boolean isSimulcast,
                                PluginListener.JanusPluginListener _listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.sendJSEP(participant._participantInfo.getRtcid(),participant._participantInfo.getHandleId(),
                    sessionDescription,isAudioMode,_listener);
        }
        else {
            videoRoomProtocol.getInstance().sendJSEP(participant._participantInfo, sessionDescription, isAudioMode, isVideoMode, isSimulcast, 0, _listener);
        }
    }
    /**
     * getRoomId() must be non-null, because toString() is called on it; the streaming id and room
     * id go along with the handle id.
     */
    public static void startRtpForward(Participant participant,
                                       String stream_host,
                                       int audio_port,
                                       int video_port,
                                       int video_rtcp_port,
                                       PluginListener.JanusPluginListener _listener){
        videoRoomProtocol.getInstance().requestRtpForward(participant._participantInfo.getHandleId(),
                participant._participantInfo.getStreamingid(),
                participant._participantInfo.getRoomId().toString(),
                stream_host,
                audio_port,
                video_port,
                video_rtcp_port,
                _listener);
    }
    /**
     * This overload starts the subscriber without a remote description or listener on either path.
     */
    public static void startSubscriber(Participant participant ){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.start(participant._participantInfo.getRtcid(),participant._participantInfo.getHandleId());
        }
        else {
            videoRoomProtocol.getInstance().startSubscriber(participant._participantInfo.getHandleId());
        }
    }
    /**
     * It has the same preconditions as startRtpForward; streamId names the forward to stop.
     */
    public static void stopRtpForward(Participant participant,
                                      long streamId,PluginListener.JanusPluginListener _listener){
        videoRoomProtocol.getInstance().stopRtpForward(participant._participantInfo.getHandleId(),
                participant._participantInfo.getStreamingid(),
                participant._participantInfo.getRoomId().toString(),
                streamId,
                _listener);
    }
    /**
     * Each local ICE candidate is sent against the participant's handle, and on the native path
     * also against its rtcid.
     */
    public static void trickleCandidate(Participant participant, IceCandidate iceCandidate){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.trickle(participant._participantInfo.getRtcid(),participant._participantInfo.getHandleId(),iceCandidate);
        }
        else {
            JanusProtocol.trickleCandidate(participant._participantInfo.getHandleId(), iceCandidate);
        }
    }
    public static void unPublish(Participant participant, CommonListener _listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.unPublish(participant._participantInfo.getRtcid(),participant._participantInfo.getHandleId(),_listener);
        }
        else {
            videoRoomProtocol.getInstance().unPublish(participant._participantInfo.getHandleId(), _listener);
        }
    }
    /**
     * This overload takes explicit ids, for callers that have no Participant object.
     */
    public static void leaveRoom(String rtcid,BigInteger handle_id,PluginListener.JanusPluginListener _listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.leaveRoom(rtcid,handle_id,_listener);
        }
        else {
            videoRoomProtocol.getInstance().leaveRoom(handle_id,_listener);
        }
    }
    /**
     * The native path ignores remoteDescription and listener and behaves like the one-argument
     * overload, so the listener is never called there.
     */
    public static void startSubscriber(Participant participant,SessionDescription remoteDescription, PluginListener.JanusPluginListener listener){
        if (RtcCommon.useNativeWebsocket()){
            janusProtocalNative.start(participant._participantInfo.getRtcid(), participant._participantInfo.getHandleId());
        }
        else {
            videoRoomProtocol.getInstance().startSubscriber(participant._participantInfo, remoteDescription, listener);
        }
    }
}
