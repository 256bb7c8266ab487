/*
 * Declares Janus-prefixed media-server operations that are mostly keyed by a room id. They cover
 * init, login with a room password, subscribing to and closing participant streams, muting remote
 * media, quality parameters, reconnecting, leaving, destroying and closing. janus_parse_info takes
 * a JSON string and returns an int, and set_tag stores an integer tag.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.content.Context;

import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;

public interface WebRtcInterface {

	void janus_init (Context context, long rm_id);

	void janus_login(Context context, long rm_id, String room_pwd);

	void janus_subscribe_stream(ParticipantInfo participant);

	void janus_close_stream(ParticipantInfo participant);

	void janus_publish_sync();

	void janus_mute_all_remote_video_streams(boolean mute);

	void janus_mute_all_remote_audio_streams(boolean mute);

	void janus_set_audio_param(audio_param param);

	void janus_set_video_param(video_param param);

    void janus_reconnect (Context context, long rm_id);

    void janus_destroy_room (long rm_id);

    void janus_leave_room (long rm_id);

    void janus_close ();

    int janus_parse_info (String json);

    int janus_get_participants ();

    void set_tag (int tag);
}
