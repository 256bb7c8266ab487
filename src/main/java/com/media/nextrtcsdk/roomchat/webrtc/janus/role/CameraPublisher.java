/*
 * Publisher subclass with no behaviour of its own; the constructor passes the listener,
 * participant info and mirror flag to Publisher unchanged.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;

public class CameraPublisher  extends Publisher {
	public CameraPublisher(RtcClient.RTCClientListener listener, ParticipantInfo aPeerInfo, boolean bMirror) {
		super(listener, aPeerInfo, bMirror);
	}


}
