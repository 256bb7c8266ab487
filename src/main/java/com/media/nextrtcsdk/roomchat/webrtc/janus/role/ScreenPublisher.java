/*
 * Publisher for screen sharing: video is on and audio off by default, the reconnection timeout is
 * set to 25000, and encoding parameters come from the projection settings in LocalPreferCodec. A
 * timer checks the client's captured-frame counter once a second and asks the client to force a
 * frame when the rate is one or less. Closing without a pending retry turns screen sharing off on
 * a pool thread, unpublishing removes this publisher from ScreenShareHelper, and release stops the
 * timer.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import android.media.projection.MediaProjection;

import com.media.nextrtcsdk.common.AudioAmplify;
import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.VideoParam.VideoEncParam;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.janus.LocalPreferCodec;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ScreenShareHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenPublisher extends Publisher {

	int mOrientation = 0;

	final Timer forceScreenTimer = new Timer();
	/**
	 * Counter value at the previous check, used to compute the frame delta for each period.
	 */
	long previous_framescounts=0;
	int FORCE_FRAME_OBSERVER_PERIOD_MS = 1000;//captured-frame check period, 1s

	private void disableForceScreenEvents(){
		try {
			if (forceScreenTimer != null)
				forceScreenTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void enableForceScreenFrameEvents() {
		try {
			forceScreenTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					try{
						if(client != null){
							long framescounts = client.getScreenNumCapturedFrames();

							// A zero counter means capture has produced no frames yet, so no frame
							// is forced, but the counter is still recorded.
							if(framescounts > 0){
								// Example: counters 120 then 121 over 1000 ms give round(1 * 1000
								// / 1000) = 1 fps, so a frame is forced; 120 then 150 give 30 and
								// nothing happens.
								long fps = Math.round((framescounts - previous_framescounts) * 1000.0f / FORCE_FRAME_OBSERVER_PERIOD_MS);
								if (fps <= 1) {
									client.screenForceFrame();
								}
							}
							previous_framescounts = framescounts;
						}

					}catch(Exception e){}
				}
			}, FORCE_FRAME_OBSERVER_PERIOD_MS, FORCE_FRAME_OBSERVER_PERIOD_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void statusWarning() {
		super.statusWarning();
	}

	public ScreenPublisher(RtcClient.RTCClientListener listener, ParticipantInfo aPeerInfo, boolean bMirror) {
		super(listener, aPeerInfo, bMirror);
		default_audio_enable = false;
		default_video_enable = true;
		aPeerInfo.bReconnecting = Boolean.FALSE;
		setMaxTimeout4Reconnection(25000);
		// The timer starts in the constructor and runs until release; its first check is one
		// period after construction.
		enableForceScreenFrameEvents();
	}

	@Override
	public MediaProjection getMediaProjection() {
		return client._screenvideocapture.getMediaProjection();
	}

	@Override
	public void onJoinedAsAudience() {
		super.onJoinedAsAudience();
		// After joining as audience, the screen defaults are applied: video on, audio off.
		enableVideo(default_video_enable);
		enableAudio(default_audio_enable);
	}

	@Override
	public video_param getVideoParam() {
		VideoEncParam videoEncParam = LocalPreferCodec.getProjectionVideoEncParam();
		// The minimum bitrate is passed in both the second and the fourth argument of video_param.
		return new video_param(LocalPreferCodec.getProjectionVideoPreferCodec(), videoEncParam.minVideoBitrate, videoEncParam.videoBitrate,
				videoEncParam.minVideoBitrate, videoEncParam.getWidth(), videoEncParam.getHeight(), videoEncParam.videoFps);
	}

	@Override
	public float getAmplify() {
		// At -20 dB or below, projection audio is switched off and 0 is returned; above that,
		// audio is enabled and the value returned. Example: -25 disables audio; -10 enables it and
		// returns -10.
		if (AudioAmplify.amplify_projection_db <= -20f) {
			client.setAudioEnable(false);
			return 0;
		} else {
			client.setAudioEnable(true);
			return AudioAmplify.amplify_projection_db;
		}
	}

	@Override
	public void publish(CommonListener listener) {
		super.publish(listener);
	}

	@Override
	public void closePeer() {
		super.closePeer();
		// When a retry is pending, sharing stays on so reconnection can resume it; otherwise the
		// disable runs on the cached pool, off the caller's thread.
		if (!isNeedReconnectionRetry()) {
			NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					ScreenShareHelper.getInstance().disableScreenSharing();
				}

			});
		}
	}

	@Override
	public void unPublish() {
		super.unPublish();
		ScreenShareHelper.getInstance().removeScreenSharePublisher();
	}

	@Override
	public void release() {
		// The timer is stopped before the parent release so no new frame check starts after that
		// point.
		disableForceScreenEvents();
		super.release();
	}

}
