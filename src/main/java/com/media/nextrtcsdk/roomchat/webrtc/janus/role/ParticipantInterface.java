/*
 * Operations a participant role exposes: client setup with an ICE-disconnect observer, an HD audio
 * toggle, audio and video parameters, audio volume, and a check on whether to reconnect after
 * video receive errors.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ListenerMgr;

public interface ParticipantInterface{

	void initClient(ListenerMgr.IceDisconnectedObserver iceDisconnectedObserver);

	void enableHDAudio(boolean enable);

	audio_param getAudioParam();

	video_param getVideoParam();

	int setAudioVolume(double volume);

	boolean isReconnectBasedOnVideoReceivedError();

}
