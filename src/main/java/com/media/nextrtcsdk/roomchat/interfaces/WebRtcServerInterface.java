/*
 * Puts a media server behind rtcserver-prefixed calls. Init takes STUN and TURN server strings,
 * and login takes a channel, a room id and a password. Later calls cover publishing,
 * subscriptions, local and remote muting, renderers, camera control, RTP forwarding, network
 * enabling and room creation or teardown. Unlike WebRtcInterface, reconnect, leave_room and uninit
 * take no room id, so the implementation must track which room is active. Many operations return
 * an int instead of void.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.content.Context;

import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;

import org.webrtc.SurfaceViewRenderer;

public interface WebRtcServerInterface {

	void rtcserver_init (Context context, String stun_server, String turn_server);

	void rtcserver_login(INextRtcChannel channel, long rm_id, String room_pwd);

	void rtcserver_subscribe_stream(ParticipantInfo participant);

	void rtcserver_close_stream(ParticipantInfo participant);

	void rtcserver_publish_sync();

	void rtcserver_mute_all_remote_video_streams(boolean mute);

	void rtcserver_mute_all_remote_audio_streams(boolean mute);

	void rtcserver_set_audio_param(audio_param param);

	void rtcserver_set_video_param(video_param param);

    void rtcserver_reconnect ();

    void rtcserver_destroy_room (long rm_id);

    void rtcserver_leave_room ();

    void rtcserver_uninit ();

    int rtcserver_get_participants ();

    int rtcserver_set_server_info (MediaServerInfoCollector param);

    void rtcserver_startRtpForward ();

    void rtcserver_stopRtpForward ();

    void rtcserver_call_state_changed ();

    int rtcserver_mute_audio_capturer (boolean mute);

    void rtcserver_unlogin ();

    void rtcserver_create_room (long rm_id);

    int rtcserver_set_audio_volume (String stream_id, double volume);

    int rtcserver_mute_local_audio (boolean bMute);

    int rtcserver_mute_remote_audio_stream (long cid, boolean mute);

    int rtcserver_mute_local_video (boolean bMute);

    /**
     * Overloaded for two renderer types, the texture-based SurfaceTextureRenderer and WebRTC's
     * SurfaceViewRenderer, each bound under a render id string.
     */
    int rtcserver_update_render (String render_id, SurfaceTextureRenderer render);

    int rtcserver_update_render (String render_id, SurfaceViewRenderer render);

    int rtcserver_reset_camera ();

    int rtcserver_switch_local_camera ();

    int rtcserver_clear_renders ();

    void rtcserver_publish ();

    void rtcserver_unpublish ();

    void rtcserver_network_connect_enable (boolean enable);

    /**
     * Maps the local client id and a MediaType to a feed id string.
     */
    String rtcserver_get_feedid(long myselfCId, MediaType mediaType);
}
