/*
 * Declares the contract that a call screen or host fulfils for the room-chat engine. Its getters
 * supply the context, the local client id, the page id, the timeouts and the call state flags. Its
 * callbacks report login, room creation and joining, streams, refusals, timeouts, voice activity
 * and server loss. It defines no behaviour or call order of its own.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.content.Context;
import android.os.Handler;

import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute;
import com.media.nextrtcsdk.roomchat.roominfo.RoomInfoMgr;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;

public interface VideoCallInterface{
	enum MY_NAME {I_AM_NONE, I_AM_ALICE, I_AM_BOB, I_AM_CHARLIE};
	/**
	 * Delivered through onCallingRefused together with the refusing peer's id string.
	 */
	enum RefuseReason {Busy, Refuse, Unknown};

	Context getContext ();
	long getMyselfCId ();
	int getPageId ();
	MY_NAME getMyName();
	void onMediaServerLogin();
	void onRoomClosed();
	Handler newHandler();
	void onRoomJoined ();
	void onRoomJoinFailed ();

	void onFirstFrame (long cid);
	void onUpdateRoomInfo (RoomInfoMgr roomInfoMgr);
	void onUpdateUsers ();

	void onRemoteShareScreenStreamOpened (Participant participant);
    void onRemoteShareScreenStreamClosed ();
    void onCallingRefused (String peerId, RefuseReason reason);
	void onReceivingTimeout ();
	void onCallingTimeout ();
	void onVoiceDetect (long cId, boolean isSounding);
    void onRoomCreated(long rm_id);
    void onRoomCreateFailed();
    void onServiceDisabled();
    void onSDKDisabled();
	boolean isCallStarted();
	void onServerDisconnected();
    void onCameraPermissionOK ();
    /**
     * Both timeout getters return plain ints with no unit fixed here. Their matching events are
     * onCallingTimeout and onReceivingTimeout.
     */
    int getCallingTimeoutValue ();
    int getReceivingTimeoutValue ();
    int getCallingTag ();
    boolean isAccepted ();
	boolean isHangup ();
    void onAccepted ();
    void onAcceptFailed (int err);

	void onNewPublisher (ParticipantInfo participant);
	void onNewLocalStream(ParticipantInfo participant);
	void onNewRemoteStream(boolean bOpenVideo, boolean bOpenAudio);
    void onViewGroupClick (VideoCallUserAttribute attribute);
	void onActivityClicked ();
	void goToBackground();
	void showGlobalToast(boolean bShow);
	void onCallingTime(String time);
}
