/*
 * Manages one WebRTC peer connection for a Janus participant, either a publisher sending camera,
 * microphone or screen media or a subscriber receiving a remote feed. The constructor picks the
 * capture mode from the participant's role and media type, then starts a 500 ms stats timer.
 * sendOffer (publisher) or sendAnswer (subscriber) each tear down any previous connection and
 * rebuild the factory, audio device module and peer connection before exchanging SDP through the
 * wrapper signalling calls. ICE state recorded by the observer gates stats collection. closePeer
 * and release free native resources in a fixed order.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.common.utils.Utils;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.AVChatManager;
import com.media.nextrtcsdk.roomchat.webrtc.OrientationAwareScreenCapturer;
import com.media.nextrtcsdk.roomchat.webrtc.janus.analytics.PeerConnectionStatsHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.audiolevel.Audiolevelhelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Publisher;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Subscriber;
import com.media.nextrtcsdk.roomchat.webrtc.utils.EglUtils;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;

/**
 * Acts as the RTC handler for AVChatManager: sendOffer registers this instance, so the Janus
 * answer arrives back through onPublisher. Most mutating methods are synchronized on the instance,
 * while createPeerConnection also locks on the class so that only one client builds a factory at a
 * time.
 */
public class RtcClient implements AVChatManager.RTCClientInterface {

	private static final String TAG = RtcClient.class.getSimpleName();


	/**
	 * Camera and screen tracks both use VIDEO_TRACK_ID, and the one audio track uses
	 * AUDIO_TRACK_ID, all inside the LOCAL_MEDIA_ID stream.
	 */
	private static final String VIDEO_TRACK_ID = "ARDAMSv0";
	private static final String VIDEO_TRACK_ID1 = "ARDAMSv1";
	private static final String VIDEO_TRACK_ID2 = "ARDAMSv2";
	private static final String AUDIO_TRACK_ID = "ARDAMSa0";
	private static final String LOCAL_MEDIA_ID = "ARDAMS";

	/**
	 * Created lazily on the first stats delivery and released whenever ICE is seen as
	 * DISCONNECTED, so it is rebuilt after each reconnection.
	 */
	PeerConnectionStatsHelper _peerconnectstatshelper;
	/**
	 * Default encoding parameters, replaced in the constructor only when the caller supplies a
	 * fully positive set.
	 */
	video_param _videoParam = new video_param("vp8", 100, 500, 300, 640, 480, 15);
	private RTCClientListener2 _rtcClientListener2 = null;
	private ICEObserver _iceobserver = null;

	public EglBase.Context _eglContext = null;
	private PeerConnectionFactory factory = null;
	public boolean _bIsFrontCamera = true;
	/**
	 * Replaced on every sendOffer or sendAnswer, and set to null by closePeer, so every use checks
	 * it first.
	 */
	public PeerConnection _peerconnection = null;

	private Context _context = null;
	private VideoSource _videoSource = null;
	private CameraVideoCapturer _cameravideocapturer = null;
	/**
	 * Created on first use by createScreenCapVideoTrack and reused until closePeer disposes it.
	 */
	public ScreenCapturerAndroid _screenvideocapture = null;
	SurfaceTextureHelper _surfaceTextureHelper = null;

	private ParticipantInfo.Role _roleType = ParticipantInfo.Role.publisher;

	public String _feedId = null;
	public String _displayName = null;
	private Participant _participant;

	/**
	 * Period in milliseconds between getStats calls. The first call runs immediately.
	 */
	private final int fetchStatsInterval = 500;
	/**
	 * A single Timer thread per client. Once release cancels it, it cannot be scheduled again.
	 */
	final Timer statsTimer = new Timer();
	private Intent _mediaProjectionPermissionResultData = null;

	/**
	 * Capture mode flags read by createLocalMediaStream. Camera video takes precedence over screen
	 * capture when both are set.
	 */
	private boolean _isSendCameraVideo = false;
	private boolean _isSendAudio = false;
	private boolean _isScreenCapture = false;

	/**
	 * Device names filled by initCamera from the first front-facing and the first back-facing
	 * camera found. swapLocalVideoTrack toggles between them.
	 */
	private String _frontFacingCameraId = null;
	private String _backFacingCameraId = null;

	/**
	 * Holds the local stream for a publisher but is overwritten by onRemoteStream with the remote
	 * stream, so its meaning depends on the role.
	 */
	private MediaStream _mediaStream = null;
	private MediaStream _mediaStream_onlyaudio = null;

	private MediaStream _remoteStream = null;

	private AudioTrack _audioTrack = null;
	private VideoTrack _videoTrack = null;

	Audiolevelhelper _audiolevelhelper;
	/**
	 * Per-instance guard so PeerConnectionFactory.initialize runs once for this client.
	 */
	AtomicBoolean bpeerconnectionfactory = new AtomicBoolean(false);
	/**
	 * Incremented from the audio device module's error callback in createPeerConnectionFactory.
	 * Nothing here resets it.
	 */
	public int audioTrackWriteErrCount = 0;
	/**
	 * Set by createPeerConnectionFactory and only reported in codec logs, as the isHw flag of the
	 * encoder and decoder log entries.
	 */
	private boolean _isHwVidEncoder = false;
	private boolean _isHwVidDecoder = false;

	/**
	 * Recreated with every factory and released before replacement and in closePeer.
	 * enableMediaStreams and updateMuteBaseOnCallState mute through it.
	 */
	private AudioDeviceModule adm = null;

	/**
	 * Each entry is keyed by model and holds {model, brand}. shallSoftVp8Encoder compares both
	 * elements case-insensitively.
	 */
	public static Map<String, String[]> hwvp8encoderblacklist = new LinkedHashMap<String, String[]>(){
		{
			String[] device = {"M2002J9E", "Xiaomi"};
			put(device[0], device);
		}
	};

	/**
	 * Entries hold {model, brand, hardware}. shouldSoftDecoder compares only the first two
	 * elements.
	 */
	public static Map<String, String[]> softdecoderwhitelist = new LinkedHashMap<String, String[]>(){
		{
			String[] vivoDevice = {"vivo y75s", "vivo", "msm8953"};
			String[] realmeDevice = {"RMX2117", "realme","mt6853"};
			put(vivoDevice[0], vivoDevice);
			put(vivoDevice[1], realmeDevice);
		}
	};

	/**
	 * Written by PeerConnectionObserver.onIceConnectionChange and read by getStats on the timer
	 * thread.
	 */
	public ICEConnectionInfo _iceConnectionInfo = new ICEConnectionInfo();

	//log data
	private AtomicBoolean bFirstRtpPacketReceived = new AtomicBoolean(false);

	/**
	 * Chooses capture flags from the role. A screen-share publisher sends screen video only, a
	 * camera publisher sends microphone and camera, and a subscriber sends nothing. Media is not
	 * created here; it is built later in createMediaPeerConnection.
	 */
	public RtcClient(Participant participant, video_param _videoParam_, RTCClientListener2 rtcClientListener, ICEObserver iceobserver) {
		_participant = participant;
		_rtcClientListener2 = rtcClientListener;
		_iceobserver = iceobserver;

		_roleType = _participant._participantInfo.getRoletype();
		_feedId = _participant._participantInfo.getFeedid();
		_displayName=_participant._participantInfo.getDisplayname();

		if (_participant._participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
			if (_participant._participantInfo.getMediatype() == MediaType.screen_share) {
				initializeMediaContext(RtcCommon.getAppContext(), false, false, true, true);
				// Stores the MediaProjection permission result that createScreenCapturer needs
				// later. It must be set before sendOffer builds the local stream.
				setScreenCapParam(_participant._participantInfo.getMediaProjectionPermissionResultData());
			}else{
				initializeMediaContext(RtcCommon.getAppContext(), true, true, false, true);
			}
		}else{
			initializeMediaContext(RtcCommon.getAppContext(), false, false, false, false);
		}


		// Starts polling right away. getStats returns early until a peer connection and a non-zero
		// handle id exist.
		enableStatsEvents();
		Logger.i(TAG, "new RTCClient "+this);

		// Example: a param with w=1280, h=720 but fps=0 is rejected, and the default parameters
		// stay in force.
		if(_videoParam_!= null
				&& _videoParam_.w > 0
				&& _videoParam_.h > 0
				&& _videoParam_.fps > 0
				&& _videoParam_.init_bps > 0
				&& _videoParam_.max_bps > 0
				&& _videoParam_.min_bps > 0){
			_videoParam = _videoParam_;
		}
	}

	/**
	 * Rewrites a full SDP into a template with placeholders such as {ufrag}, {pwd}, {fingerprint},
	 * {candidate-id}, {server-address} and {server-port}. The placeholders are left unfilled for a
	 * caller to substitute.
	 */
	public static String convertToLiteIce(String bigSDP) {
		String transformedSDP;

		String liteIceAttr = "a=ice-ufrag:{ufrag}\r\n" +
				"a=ice-pwd:{pwd}\r\n"+
				"a=fingerprint:sha-256 {fingerprint}\r\n" +
				"a=setup:actpass\r\n"+
				"a=mid:data\r\n"+
				"a=sendrecv\r\n"+
				"%s";

		// Deletes the text of each UDP relay candidate from "a=candidate:" up to and including
		// "typ relay". Whatever follows on that line is kept.
		transformedSDP = bigSDP.replaceAll("a=candidate:(\\S+) \\d+ udp \\d+ \\S+ \\d+ typ relay", "");

		// only support udp
		liteIceAttr = String.format(liteIceAttr, "a=candidate:{candidate-id} 1 udp 12345678 {stun-ip} {stun-port} typ srflx\r\n");
		// Only the first connection line is rewritten. If the SDP has no "c=IN" line, the ICE
		// template is not appended, and only relay removal applies.
		Pattern pattern = Pattern.compile("c=IN (.*)\r\n");
		Matcher matcher = pattern.matcher(transformedSDP);
		if (matcher.find()) {
			// match
			transformedSDP = transformedSDP.replace(matcher.group(0), "c=IN IP4 0.0.0.0\r\n");
			// The srflx candidate formatted into %s above has its {stun-ip} and {stun-port}
			// renamed to server placeholders before being appended at the end.
			transformedSDP += liteIceAttr.replace("{stun-ip}", "{server-address}").replace("{stun-port}", "{server-port}");
		}
		return transformedSDP;
	}

	/**
	 * Cancel also discards any pending run, so stats stop for good on release.
	 */
	private void disableStatsEvents() {
		Logger.i(TAG, "disableStatsEvents "+_feedId);
		try {
			if(statsTimer != null)
				statsTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fixed-rate schedule at fetchStatsInterval. Exceptions from scheduling, for example on an
	 * already cancelled timer, are only printed.
	 */
	private void enableStatsEvents() {
		Logger.i(TAG, "enableStatsEvents "+_feedId);
		try {
			statsTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					getStats();
				}
			}, 0, fetchStatsInterval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized with the other instance methods, so a stats tick cannot run while closePeer
	 * disposes the connection.
	 */
	private synchronized void getStats() {
		if (_peerconnection == null)
			return;

		// A handle id of "0" is the placeholder from getHandleId when participant info is missing.
		if (getHandleId() == null || getHandleId().toString().equals("0"))
			return;

		// ICEConnectionInfo starts as DISCONNECTED, so until the observer reports a new state each
		// tick just drops the helper and returns.
		if(_iceConnectionInfo.getState()== PeerConnection.IceConnectionState.DISCONNECTED){
			if(_peerconnectstatshelper!=null)
				_peerconnectstatshelper.release();
			_peerconnectstatshelper = null;
			return;
		}

		// Stats are requested only while ICE is connected or completed. The callback runs on a
		// WebRTC thread, not the timer thread.
		if(_iceConnectionInfo.getState()== PeerConnection.IceConnectionState.CONNECTED
			|| _iceConnectionInfo.getState()== PeerConnection.IceConnectionState.COMPLETED) {

			_peerconnection.getStats(new RTCStatsCollectorCallback() {
				@Override
				public void onStatsDelivered(RTCStatsReport reports) {
					// The helper is built lazily on the first delivered report after each connect,
					// because a disconnect sets it to null.
					if(_peerconnectstatshelper == null){
						_peerconnectstatshelper = new PeerConnectionStatsHelper(RtcCommon._localInfo.rtcid, getHandleId().toString(), _feedId, _participant._participantInfo.getRtcid(), _displayName, _context);
					}
					_peerconnectstatshelper.updateStats(reports, _roleType);

					try {
						// For subscribers only, scans every stats entry for a positive
						// packetsReceived. compareAndSet ensures the setup time since
						// subscribe_start_ts is logged once per answer; sendAnswer resets the
						// flag.
						if (_roleType == ParticipantInfo.Role.subscriber && !bFirstRtpPacketReceived.get()) {
							for (String id : reports.getStatsMap().keySet()) {
								Map<String, Object> mapdata =
										reports.getStatsMap().get(id).getMembers();
								if (mapdata == null) {
									continue;
								}
								// The cast assumes the value is a BigInteger. Any exception in
								// this scan is swallowed by the surrounding catch.
								BigInteger num = (BigInteger) (mapdata.get("packetsReceived"));
								if (num != null && num.compareTo(BigInteger.ZERO) > 0) {
									if (bFirstRtpPacketReceived.compareAndSet(false, true)) {
										Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870009, "call",
												Log4RtcComposeJson.composeSubscriberOk(_participant._participantInfo.getRtcid(), _participant._participantInfo.getS_Tsid(), _participant._participantInfo.getP_Tsid(), _participant.getMediaType(), "", System.currentTimeMillis() - _participant.subscribe_start_ts), false);
										NRS_LogUtil.i(TAG, "Subsciber used " + (System.currentTimeMillis() - _participant.subscribe_start_ts));
									}
								}
							}
						}
					}catch (Exception e){}
				}
			});
		}
	}

	/**
	 * PeerConnectionFactory.initialize must precede creating any factory. Its internal tracer is
	 * enabled, and native logging starts at error level until createPeerConnectionFactory changes
	 * it.
	 */
	private void initializePeerConnectionFactory() {
		if (!bpeerconnectionfactory.get()) {
			PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(RtcCommon.getAppContext())
					.setEnableInternalTracer(true).createInitializationOptions();
			PeerConnectionFactory.initialize(initializationOptions);
			bpeerconnectionfactory.set(true);
			Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
		}
	}

	/**
	 * Only stores the context, the shared EGL context and the three capture flags. The
	 * needInitPeerConnectFactory argument does not alter the fact that
	 * initializePeerConnectionFactory is called.
	 */
	public synchronized void initializeMediaContext(Context context, boolean sendAudio, boolean sendVideo, boolean bscreencapture, boolean needInitPeerConnectFactory) {

		_context = context;
		_eglContext = EglUtils.getEglBaseContext();

		_isSendCameraVideo = sendVideo;
		_isSendAudio = sendAudio;
		_isScreenCapture = bscreencapture;

		initializePeerConnectionFactory();
	}

	/**
	 * Builds the publisher's local stream. Audio and video track creation each fail independently
	 * and silently, and the result is reported only through the log codes below and the listener's
	 * onLocalStream.
	 */
	private void createLocalMediaStream() {
		if (_mediaStream != null) {
			_mediaStream.dispose();
		}
		// audio
		try {
			// If creation throws, _audioTrack keeps whatever it held before.
			if (_isSendAudio) {
				_audioTrack = createLocalAudioTrack();
			}
		} catch (Exception ex) {
		}

		// video
		try {
			// Camera and screen are exclusive here: a camera publisher never also creates a screen
			// track in this path.
			if (_isSendCameraVideo) {
				_videoTrack = createCameraVideoTrack();
			} else if (_isScreenCapture) {
				_videoTrack = createScreenCapVideoTrack();
			}
		} catch (Exception ex) {
		}

		// Requires the factory created by createPeerConnection, so this is only reached through
		// createMediaPeerConnection.
		_mediaStream = factory.createLocalMediaStream(LOCAL_MEDIA_ID);
		if (_audioTrack != null) {
			_mediaStream.addTrack(_audioTrack);
			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660028, "call", "Created local audio track.");
		}else{
			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "call", "Create local audio track failed.");
		}
		if (_videoTrack != null) {
			_mediaStream.addTrack(_videoTrack);
			// A screen track starts enabled because its capturer is already running. A camera
			// track starts disabled until setVideoEnable(true) starts capture and enables senders.
			if (_isScreenCapture) {
				_videoTrack.setEnabled(true);
			} else {
				_videoTrack.setEnabled(false);
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660029, "call", "Created local video track.");
			}
		}else{
			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "call", "Create local video track failed.");
		}
		// Listeners are told even when neither track could be created.
		if (_rtcClientListener2 != null)
			_rtcClientListener2.onLocalStream();
	}

	/**
	 * Creates the microphone track. Its volume is fixed at 7 here, and the failure to get a source
	 * is only logged, not acted upon.
	 */
	private AudioTrack createLocalAudioTrack() {
		MediaConstraints audioConstraints = new MediaConstraints();
		// HD audio turns off noise suppression and each echo cancellation option so the raw signal
		// is sent.
		if (_participant.getAudioParam().support_hdaudio == 1) {
			audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
			audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
			audioConstraints.optional.add(new MediaConstraints.KeyValuePair("echoCancellation", "false"));
			audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "false"));
			audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "false"));
		}
		AudioSource audioSource = factory.createAudioSource(audioConstraints);

		if (_participant != null && _participant._participantInfo != null) {
			// Failure is only logged. createAudioTrack below is still called with the null source.
			if (audioSource == null) {
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770016, "cb",
						Log4RtcComposeJson.composePublishDevOnFailed(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.camera, "mic", "can't create audio capture", ""), false);
			}
		}

		// The new track is enabled at once. enableMediaStreams later toggles it through the peer
		// connection's senders.
		AudioTrack audioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
		audioTrack.setEnabled(true);
		audioTrack.setVolume(7);
		return audioTrack;
	}

	/**
	 * Camera opening failures are logged under 770016. createVideoTrack then throws
	 * IllegalStateException if no capturer exists, which createLocalMediaStream catches, so the
	 * stream ends up with no video.
	 */
	private VideoTrack createCameraVideoTrack() {
		try {
			//first
			initCamera(_context);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (_participant != null && _participant._participantInfo != null) {
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770016, "cb",
						Log4RtcComposeJson.composePublishDevOnFailed(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.camera, "camera", "can't create video track", ""), false);
			}
		}
		//second
		VideoTrack vtrack = createVideoTrack(_context, _eglContext);
		// Notified only after a track was built, because a throw above skips this.
		if(_rtcClientListener2 != null)
			_rtcClientListener2.onCameraVideoTrack();
		return vtrack;
	}

	/**
	 * Prefers Camera2, falling back to Camera1 when it is unsupported or when probing any device's
	 * formats throws.
	 */
	private void initCamera(Context context) throws Exception {

		CameraEnumerator cameraEnumerator;
		if (Camera2Enumerator.isSupported(context)) {
			cameraEnumerator = new Camera2Enumerator(context);

			// Probing getSupportedFormats on every device is used as an early check that Camera2
			// actually works on this device.
			try{
				String[] deviceNames = cameraEnumerator.getDeviceNames();
				for (String _deviceName : deviceNames) {
					cameraEnumerator.getSupportedFormats(_deviceName);
					Logger.i(TAG, "Camera2 getSupportedFormats: " + _deviceName + ", isFront:" + cameraEnumerator.isFrontFacing(_deviceName) + ", isBack:" + cameraEnumerator.isBackFacing(_deviceName));
				}
			}catch (Exception e){
				Logger.i(TAG, "Failed to enumerate the Camera2, and fallback to Camera1");
				cameraEnumerator = new Camera1Enumerator();
			}
		} else {
			cameraEnumerator = new Camera1Enumerator();
		}
		// Only the first front and the first back device are kept, because existing ids are never
		// overwritten.
		String[] deviceNames = cameraEnumerator.getDeviceNames();
		for (String deviceName : deviceNames) {
			if (cameraEnumerator.isFrontFacing(deviceName)) {
				if (_frontFacingCameraId == null) {
					_frontFacingCameraId = deviceName;
				}
				Logger.i(TAG, "created camera video capturer deviceName="+deviceName);
			}
			if (cameraEnumerator.isBackFacing(deviceName)) {
				if (_backFacingCameraId == null) {
					_backFacingCameraId = deviceName;
				}
			}
		}
		//nodevice, just set back id as 0.
		if (_backFacingCameraId == null) {
			_backFacingCameraId = "0";
		}
		// The capturer is created once per client. Later calls reuse it even if _bIsFrontCamera
		// has since changed, until closePeer disposes it.
		if(_cameravideocapturer == null)
			_cameravideocapturer = cameraEnumerator.createCapturer((_bIsFrontCamera) ? _frontFacingCameraId : _backFacingCameraId, new MediaCapturerEventHandler());

		if (_cameravideocapturer == null) {
			throw new Exception("Failed to get Camera Device");
		}
	}


	/**
	 * Wires the camera capturer into a new video source. Capture is not started here;
	 * setVideoEnable and restartVideo call startCapture.
	 */
	private VideoTrack createVideoTrack(Context context, EglBase.Context eglContext) {
		if (_cameravideocapturer == null) {
			throw new IllegalStateException("Camera must be initialized");
		}

		// Any earlier helper is disposed first, so at most one capture thread exists per client.
		if (_surfaceTextureHelper != null)
			_surfaceTextureHelper.dispose();
		_surfaceTextureHelper = SurfaceTextureHelper.create("CameraCaptureThread", eglContext);
		// false marks the source as non-screencast, and frames are scaled down to the configured
		// width, height and fps.
		_videoSource = factory.createVideoSource(false);
		_videoSource.adaptOutputFormat(_videoParam.w, _videoParam.h, _videoParam.fps);
		// initialize must precede startCapture. It binds the capturer to the helper thread and to
		// the source's observer.
		_cameravideocapturer.initialize(_surfaceTextureHelper, context, _videoSource.getCapturerObserver());


		VideoTrack videoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, _videoSource);
		videoTrack.setEnabled(true);
		return videoTrack;
	}

	/**
	 * Unlike the camera path, this starts capture immediately through
	 * changeScreenCaptureFormat(..., true), so the screen track is live as soon as it is created.
	 */
	private VideoTrack createScreenCapVideoTrack() {
		// The capturer and its success or failure log are produced once. Later calls reuse the
		// existing capturer.
		if (_screenvideocapture == null) {

			_screenvideocapture = createScreenCapturer();

			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660031, "call", "Created screen capture.");

			if (_screenvideocapture != null) {
				if (_participant != null && _participant._participantInfo != null) {
					Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770011, "cb",
							Log4RtcComposeJson.composePublishDevOn(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.screen_share, "screen", ""), false);
					Logger.i("770011", "screen set the point by: " + _participant._participantInfo.getP_Tsid());
				}
			} else {
				if (_participant != null && _participant._participantInfo != null) {
					Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770016, "cb",
							Log4RtcComposeJson.composePublishDevOnFailed(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.screen_share, "screen", "can't create screen capture", ""), false);
				}
			}
		}

		_surfaceTextureHelper = SurfaceTextureHelper.create("ScreenCaptureThread", _eglContext);
		// true marks the source as screencast, and output is adapted to the same width, height and
		// fps as camera video.
		_videoSource = factory.createVideoSource(true);
		_videoSource.adaptOutputFormat(_videoParam.w, _videoParam.h, _videoParam.fps);
		_screenvideocapture.initialize(_surfaceTextureHelper, _context, _videoSource.getCapturerObserver());
		// With bstart true this is startCapture at the configured size. Later calls with false
		// only change the format.
		changeScreenCaptureFormat(_videoParam.w, _videoParam.h, _videoParam.fps, true);

		VideoTrack videoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, _videoSource);
		videoTrack.setEnabled(true);
		return videoTrack;
	}

	/**
	 * Returns the participant's Janus handle id, or a new BigInteger 0 when no participant info
	 * exists, which getStats treats as not ready.
	 */
	public BigInteger getHandleId() {
		if (_participant != null && _participant._participantInfo != null)
			return _participant._participantInfo.getHandleId();
		else
			return new BigInteger("0");
	}

	/**
	 * Acts only in screen capture mode with a live capturer. bstart picks startCapture for the
	 * first start and changeCaptureFormat for later resizing.
	 */
	public synchronized void changeScreenCaptureFormat(int videowidth, int videoheight, int videoFps, boolean bstart) {
		if (_isScreenCapture && _screenvideocapture != null) {
			if (bstart)
				_screenvideocapture.startCapture(videowidth, videoheight, videoFps);
			else
				_screenvideocapture.changeCaptureFormat(videowidth, videoheight, videoFps);
		}
	}

	/**
	 * Wraps the stored MediaProjection permission Intent. When the projection stops, the callback
	 * only logs, and the track stays in place.
	 */
	@TargetApi(21)
	@Nullable
	private ScreenCapturerAndroid createScreenCapturer() {
		return new OrientationAwareScreenCapturer(
				_mediaProjectionPermissionResultData,
				new MediaProjection.Callback() {
					@Override
					public void onStop() {
						Logger.i(TAG, "User revoked permission to capture the screen.");
					}
				});
	}

	/**
	 * The publisher offer is send-only: it does not ask to receive audio or video and requests an
	 * ICE restart on each offer.
	 */
	private MediaConstraints defaultConstraints_publisher() {
		MediaConstraints sdpConstraints = new MediaConstraints();

		sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));

		sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("VoiceActivityDetection", "true"));
		sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));


		// Plan B offers also carry a 20 fps cap and two simulcast layers. Unified Plan instead
		// sets encodings on the video transceiver in createMediaPeerConnection.
		if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.plan_b) {
			sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", "20"));
			sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNumSimulcastLayers", "2"));
		}

		return sdpConstraints;
	}

	/**
	 * The subscriber answer asks to receive both audio and video.
	 */
	private MediaConstraints defaultConstraints_subscriber() {
		MediaConstraints sdpConstraints = new MediaConstraints();
		sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
		sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
		sdpConstraints.optional.add(new MediaConstraints.KeyValuePair("VoiceActivityDetection", "true"));

		return sdpConstraints;
	}

	// PeerConnectionObserver
	public class PeerConnectionObserver implements PeerConnection.Observer {

		/**
		 * Candidates are buffered rather than trickled one by one. The whole batch is sent when
		 * gathering completes.
		 */
		List<IceCandidate> iceCandidates = new ArrayList<IceCandidate>();

		public void onSignalingChange(PeerConnection.SignalingState newState) {
			Logger.i(TAG, "PeerConnection.Observer onSignalingChange:" + newState+" "+_feedId);

		}

		public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
			Logger.i(TAG, "PeerConnection.Observer onStandardizedIceConnectionChange: "+_feedId);
		}

		public void onIceConnectionReceivingChange(boolean receiving) {
			Logger.i(TAG, "PeerConnection.Observer onIceConnectionReceivingChange:" + receiving+" "+_feedId);
		}

		public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
			Logger.i(TAG, "PeerConnection.Observer onIceConnectionReceivingChange:" + newState+" "+_feedId);

			// On COMPLETE all buffered candidates go to Janus in one trickle for this handle, then
			// the list is cleared so a later gathering round starts empty.
			switch (newState) {
				case COMPLETE:
					JanusProtocol.trickleCandidates(_participant._participantInfo.getHandleId(), iceCandidates);
					iceCandidates.clear();
					break;
				default:
					break;
			}
		}

		public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {

			Logger.i(TAG, "PeerConnection.Observer onIceConnectionChange:" + newState+" "+_feedId);

			// The ICE observer is called on the shared thread pool so the WebRTC signalling thread
			// is not blocked.
			if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
				NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						if (_iceobserver != null)
							_iceobserver.onDisConnected();
					}
				});

				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660035, "cb",
						"IceConnection disconnected:"+newState+" "+_feedId);
			} else {
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660026, "cb",
						"onIceConnectionChange:"+newState+" "+_feedId);
			}

			// Recorded after logging, with a fresh timestamp. getStats and isLongTimeNewError read
			// this state.
			_iceConnectionInfo.setState(newState);
		}

		public void onIceCandidate(IceCandidate iceCandidate) {
			Logger.i(TAG, "PeerConnection.Observer onIceCandidate:" + iceCandidate.toString()+" "+_feedId);

			// Only buffered here. onIceGatheringChange does the sending.
			iceCandidates.add(iceCandidate);
		}

		public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {
			Logger.i(TAG, "PeerConnection.Observer onIceCandidatesRemoved:" + iceCandidates+" "+_feedId);
		}

		public void onAddStream(final MediaStream stream) {
			Logger.i(TAG, "PeerConnection.Observer onAddStream:" + stream + " streamid:" + stream.getId()+" feedid:"+_participant._participantInfo.getFeedid()+" role:"+ _participant._participantInfo.getRoletype());

			// Handled on the thread pool. onRemoteStream replaces _mediaStream with the remote
			// stream.
			NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					onRemoteStream(stream);
				}
			});
		}

		public void onRemoveStream(final MediaStream stream) {
			Logger.i(TAG, "PeerConnection.Observer onRemoveStream:" + stream+""+_participant._participantInfo.getFeedid()+" "+ _participant._participantInfo.getRoletype());

			NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					if (_rtcClientListener2 != null)
						_rtcClientListener2.onRemoveRemoteStream();
				}
			});
		}

		public void onDataChannel(final DataChannel dc) {
		}

		public void onRenegotiationNeeded() {
			Logger.i(TAG, "PeerConnection.Observer onRenegotiationNeeded: "+_feedId);
		}

		@Override
		public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
			Logger.i(TAG, "PeerConnection.Observer onAddTrack: "+_feedId);
		}

		@Override
		public void onTrack(RtpTransceiver transceiver) {
			Logger.i(TAG, "PeerConnection.Observer onTrack: "+_feedId);
		}

		@Override
		public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
			Logger.i(TAG, "PeerConnection.Observer onSelectedCandidatePairChanged: "+_feedId);
		}

		@Override
		public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
			Logger.i(TAG, "PeerConnection.Observer onConnectionChange: "+_feedId);

		}
	}

	/**
	 * A base observer that only logs. sendOffer and sendAnswer subclass it to continue the SDP
	 * exchange.
	 */
	public static class PeerSdpObserver implements SdpObserver {

		@Override
		public void onCreateSuccess(SessionDescription sdp) {
			Logger.i(TAG, "PeerSdpObserver:onCreateSuccess");
		}

		@Override
		public void onSetSuccess() {
			Logger.i(TAG, "PeerSdpObserver:onSetSuccess");
		}

		@Override
		public void onCreateFailure(String s) {
			Logger.i(TAG, "PeerSdpObserver:onCreateFailure");

		}

		@Override
		public void onSetFailure(String s) {
			Logger.i(TAG, "PeerSdpObserver:onSetFailure");

		}

	}

	/**
	 * Applies the Janus answer to a publisher's connection, then logs each codec negotiated per
	 * sender for compatibility tracking.
	 */
	@Override
	public void onPublisher(JSONObject objject) {

		if (objject == null)
			return;
		try {
			SessionDescription sdp;
			// A JSON parse failure leaves sdp null, and setRemoteDescription is still called with
			// that null value.
			try {
				String sdp_string = objject.getString("sdp");
				String sdp_type = objject.getString("type");
				sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdp_type), sdp_string);
				sdp = AudioSdpHelper.enableNack(sdp);
			} catch (Exception e) {
				sdp = null;
				e.printStackTrace();
			}

			// Asynchronous: the sender parameters read next may not yet reflect the negotiated
			// codecs.
			_peerconnection.setRemoteDescription(new PeerSdpObserver(), sdp);

			// log the encoder codecs in use for each sender
			List<RtpSender> senders = _peerconnection.getSenders();
			if (senders != null)
				for (RtpSender sender : senders) {
					RtpParameters parm = sender.getParameters();

					if (parm == null)
						continue;

					List<RtpParameters.Codec> codecs = parm.codecs;

					for (RtpParameters.Codec codec : codecs) {
						// RTX retransmission entries and unnamed codecs are skipped, so only real
						// media codecs are logged.
						if ("rtx".equals(codec.name) || codec.name == null)
							continue;

						Boolean isHw = false;
						int code = 0;
						// Example: a video sender logs 770021 with the encoder's hardware flag,
						// and an audio sender logs 770022 with isHw false.
						if ("video".equals(sender.track().kind())) {
							isHw = _isHwVidEncoder;
							code = 770021;
						} else {
							code = 770022;
						}
						Log4Rtc.getInstance().feedSingleLogData("cli_debug", code,
								"call", Log4RtcComposeJson.composePublishEncoder(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(),
										_participant.getMediaType(), codec.name.toLowerCase(), isHw), false);

						Logger.i(TAG, "Log4Rtc composeCompatibilityEncoder: " + codec.name +", type: " + sender.track().kind()  +", logcode:" + code);
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}


	/**
	 * Runs on the thread pool from onAddStream and overwrites _mediaStream, so getMediaStream
	 * returns the remote stream from then on.
	 */
	private void onRemoteStream(MediaStream stream) {

		_mediaStream = stream;
		Logger.i(TAG, "onRemoteStream:"+_mediaStream+" "+_participant._participantInfo.getFeedid()+" "+_participant._participantInfo.getRoletype());

		if (_rtcClientListener2 != null)
			_rtcClientListener2.onRemoteStream(_mediaStream.audioTracks.size(), _mediaStream.videoTracks.size());
	}

	public AtomicBoolean getFirstRtpPacketReceived()
	{
		return bFirstRtpPacketReceived;
	}

	public MediaStream getMediaStream() {
		return _mediaStream;
	}

	/**
	 * Creates the connection and, for publishers only, builds the local stream and attaches it in
	 * the way the configured SDP semantics require. Subscribers get tracks from the remote offer.
	 * It returns null when the factory could not create a connection.
	 */
	private PeerConnection createMediaPeerConnection() {
		PeerConnection pc = createPeerConnection();

		if (pc != null) {
			Logger.i(TAG, "Created pc:"+_feedId);
		}else {
			Logger.i(TAG, "Failed to Created pc:"+_feedId);

			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660027, "call", "Failed to Created pc:"+_feedId);

			return null;
		}

		// A failure in stream creation is printed and ignored. The code that follows then reads
		// _mediaStream.
		if (_roleType == ParticipantInfo.Role.publisher) {
			try {
				createLocalMediaStream();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Plan B adds tracks individually and caps the connection bitrate with min, init and
			// max from _videoParam.
			if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.plan_b) {

				if (_mediaStream.audioTracks.size() > 0 && _mediaStream.audioTracks.get(0) != null)
					pc.addTrack(_mediaStream.audioTracks.get(0));

				if (_mediaStream.videoTracks.size() > 0 && _mediaStream.videoTracks.get(0) != null)
					pc.addTrack(_mediaStream.videoTracks.get(0));

				pc.setBitrate(_videoParam.min_bps, _videoParam.init_bps, _videoParam.max_bps);
			}
			else if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.unified_plan) {

				if (_mediaStream.audioTracks.size() > 0 && _mediaStream.audioTracks.get(0) != null)
					pc.addTransceiver(_mediaStream.audioTracks.get(0), null);


				// Unified Plan sends one video encoding with rid "L", bounded by the min and max
				// bitrate and the fps from _videoParam, with a single temporal layer.
				List<RtpParameters.Encoding> sendIncodings = new ArrayList<>();
				RtpParameters.Encoding sendLencoding = new RtpParameters.Encoding("L", true, null);
				sendLencoding.maxBitrateBps = _videoParam.max_bps;
				sendLencoding.minBitrateBps = _videoParam.min_bps;
				sendLencoding.maxFramerate = _videoParam.fps;
				sendLencoding.numTemporalLayers = 1;
				sendIncodings.add(sendLencoding);

				// The video transceiver is send-only, with no stream ids. Audio above uses the
				// default init.
				RtpTransceiver.RtpTransceiverInit initVideoTransceiverOptions = new RtpTransceiver.RtpTransceiverInit(
						RtpTransceiver.RtpTransceiverDirection.SEND_ONLY,
						Collections.<String>emptyList(),
						sendIncodings);
				if (_mediaStream.videoTracks.size() > 0 && _mediaStream.videoTracks.get(0) != null) {
					pc.addTransceiver(_mediaStream.videoTracks.get(0), initVideoTransceiverOptions);
				}
			}else{
				// Any other semantics value falls back to the legacy addStream API with a
				// connection-wide bitrate.
				pc.setBitrate(_videoParam.min_bps, _videoParam.init_bps, _videoParam.max_bps);
				pc.addStream(_mediaStream);
			}
		}
		return pc;
	}


	/**
	 * The reason is "timeout" for timeouts and otherwise the Janus error text for the status.
	 */
	private static void onSubscriberStartFailed(final ParticipantInfo participant, boolean timeout, int status) {
		String reason = timeout ? "timeout" : JanusErrorCode.getJanusErrString(status);
		Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870015, "call",
				Log4RtcComposeJson.composeSubscriberStartFailed(participant.getRtcid(), participant.getS_Tsid(), participant.getP_Tsid(), participant.getMediatype(), reason, "Subscriber failed to start"), false);
	}


	/**
	 * Logs only for the publisher role, and does nothing when params is null.
	 */
	private static void onPublishSendOfferFailed(ParticipantInfo params, boolean timeout, int status) {
		String reason = timeout ? "timeout" : JanusErrorCode.getJanusErrString(status);
		if (params != null) {
			if (params.getRoletype() == ParticipantInfo.Role.publisher)
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770017, "call",
						Log4RtcComposeJson.composeSendOfferFailedJsonLog(params.getRtcid(), params.getP_Tsid(), params.getMediatype(), params.getHandleId(), "Publisher failed to send offer", reason), false);
		}
	}

	public void muteMediaStreams2(MediaStreamTrack.MediaType onlymediatype, boolean enabled) {
		try {
			if (_peerconnection != null) {
				if(!enabled) {
					if(onlymediatype == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
						_peerconnection.removeStream(_mediaStream);
						_peerconnection.addStream(_mediaStream_onlyaudio);
					}
				}else{
					if(onlymediatype == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
						_peerconnection.removeStream(_mediaStream_onlyaudio);
						_peerconnection.addStream(_mediaStream);
						muteMediaStreams2(onlymediatype, enabled);
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * For a publisher, enables or disables each sender track whose kind matches the requested
	 * type. For a subscriber, the media type is not checked, and the speaker is muted or unmuted
	 * through the audio device module for either type.
	 */
	private void enableMediaStreams(MediaStreamTrack.MediaType onlymediatype, boolean enabled) {
		try {
			if (_peerconnection != null) {

				// The decision goes by the runtime class of the participant, not by _roleType.
				if(_participant instanceof Publisher)
				{
					List<RtpSender> senders = _peerconnection.getSenders();
					if (senders != null)
						for (RtpSender sender : senders) {
							MediaStreamTrack track = sender.track();
							if (track == null)
								continue;

							if(onlymediatype == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
								if(track.kind().equals("video")) {
									track.setEnabled(enabled);
								}
							}else if(onlymediatype == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
								if(track.kind().equals("audio")) {
									track.setEnabled(enabled);
								}
							}
						}
				}
				else if(_participant instanceof Subscriber)
				{
					// adm may be null after closePeer, in which case nothing changes.
					if(adm!=null)
						adm.setSpeakerMute(!enabled);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onAccepted(String atype, JSONObject jsep) {

	}
	@Override
	public void onHangup() {
		_rtcClientListener2.onHangup();
	}

	@Override
	public void onLeave() {
	}


	private void sendTrickleCandidate(IceCandidate candidate) {
		wrapper.trickleCandidate(_participant, candidate);
	}

	/**
	 * Serialized across all clients by the class lock, with a short pause before each build: 300
	 * ms on devices DeviceUtils reports as Huawei, otherwise 200 ms.
	 */
	private PeerConnection createPeerConnection() {

		synchronized (RtcClient.class) {
			try {
				if(DeviceUtils.isHuawei())
					Thread.sleep(300);
				else
					Thread.sleep(200);
			}catch (Exception ex){
			}

			// A new factory and audio device module are created per connection. closePeer disposes
			// the previous factory before sendOffer or sendAnswer reach here.
			factory = createPeerConnectionFactory(_context);

			LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
			// Every configured ICE server is passed with its url, username and password.
			for (WebRtcIceServerInfo s : RtcCommon._ICE_URLs) {
				PeerConnection.IceServer server = new PeerConnection.IceServer(s.url, s.username, s.passward);
				iceServers.add(server);
			}
			MediaConstraints peerConstraints = new MediaConstraints();
			peerConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

			PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
			// When RtcCommon._RELAY is set, gathering is restricted to relay candidates.
			if (RtcCommon._RELAY) {
				rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
			}

			// Semantics follow the global setting. For any other value the library default stays
			// in the config.
			if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.plan_b)
				rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B;
			else if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.unified_plan)
				rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660025, "call", "Create PeerConnection plan: "+rtcConfig.sdpSemantics.toString());
			return factory.createPeerConnection(rtcConfig, new PeerConnectionObserver());
		}
	}

	/**
	 * Builds the factory with a fresh Java audio device module and codec factories chosen by role.
	 * Publishers get an encoder factory, and subscribers get only a decoder factory.
	 */
	private PeerConnectionFactory createPeerConnectionFactory(Context context) {
		DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(_eglContext);

		// The previous module is released first so only one audio device is held per client.
		if (adm != null)
			adm.release();
		// The callback reports the participant's rtcid, or an empty string if reading it throws,
		// and counts audio track write errors.
		adm = AudioDevice.createJavaAudioDevice(_participant, new AudioDevice.PeerErrCallback() {
			@Override
			public String getRtcid() {
				try {
					return _participant._participantInfo.getRtcid();
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			public void onAudioTrackWriteErr() {
				audioTrackWriteErrCount++;
			}
		}, _participant.getAudioParam());

		ParticipantInfo.Role pType = _participant.getPType();
		PeerConnectionFactory.Builder builder;
		// Screen-share publisher: software encoding only when VP8 is preferred and this device is
		// on the VP8 hardware blacklist. Otherwise the default factory is used with H.264 high
		// profile off.
		if (pType == ParticipantInfo.Role.publisher && _participant.getMediaType() == MediaType.screen_share) {
			VideoEncoderFactory encoderFactory;
			if (LocalPreferCodec.getVideoPreferCodec().contains("vp8") && shallSoftVp8Encoder()) {
				encoderFactory = new SoftwareVideoEncoderFactory();
				_isHwVidEncoder = false;
			} else {
				encoderFactory = new DefaultVideoEncoderFactory(_eglContext, true, false);
				_isHwVidEncoder = true;
			}
			builder = PeerConnectionFactory.builder().setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory)
					.setAudioDeviceModule(adm);
		} else if (_participant.getPType() == ParticipantInfo.Role.publisher) {
			VideoEncoderFactory encoderFactory;
			if (LocalPreferCodec.getVideoPreferCodec().contains("vp8") && shallSoftVp8Encoder()) {
				encoderFactory = new SoftwareVideoEncoderFactory();
				_isHwVidEncoder = false;
			} else {
				// Camera publisher: same VP8 rule, but the default factory enables H.264 high
				// profile.
				encoderFactory = new DefaultVideoEncoderFactory(_eglContext, true, true);
				_isHwVidEncoder = true;
			}
			builder = PeerConnectionFactory.builder().setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory)
					.setAudioDeviceModule(adm);
		} else {
			// A subscriber uses only a decoder factory. Its hardware flag is reported as true
			// without consulting shouldSoftDecoder.
			builder = PeerConnectionFactory.builder()
					.setVideoDecoderFactory(new DefaultVideoDecoderFactory(_eglContext)).setAudioDeviceModule(adm);
			_isHwVidDecoder = true;
		}

		// Applies the current call state to the new module before it is used.
		updateMuteBaseOnCallState();

		if (NRS_RTCParameters.bEnableLog)
			Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
		else
			Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);

		return builder.createPeerConnectionFactory();
	}

	/**
	 * Mutes both speaker and microphone while RtcCommon.isInCalling() is true, and unmutes both
	 * otherwise.
	 */
	public void updateMuteBaseOnCallState() {
		if (adm != null) {
			adm.setSpeakerMute(RtcCommon.isInCalling());
			adm.setMicrophoneMute(RtcCommon.isInCalling());
		}
	}

	/**
	 * Tears down in order: audio module, peer connection, camera capturer, screen capturer,
	 * texture helper, source, stats helper and factory. Each step catches its own exception so
	 * later resources are still freed.
	 */
	public synchronized void closePeer(){
		try {
			if(adm!=null)
				adm.release();
			adm = null;
		}
		catch (Exception e){}


		if (_peerconnection != null) {
			Logger.i(TAG, "_peerconnection.dispose() start");
			try {
				// Closing comes before track removal and dispose. Unified Plan removes each
				// sender's track, while the other modes remove and dispose the stream.
				_peerconnection.close();

				if(RtcCommon.__RTC_SDP_SEMANTICS_TYPE == RtcCommon.RtcSdpSemanticsType.unified_plan) {
					List<RtpSender> list_senders = _peerconnection.getSenders();
					if (list_senders != null)
						for (RtpSender item : list_senders)
							_peerconnection.removeTrack(item);
				}
				else{
					if(_mediaStream!=null)
						_peerconnection.removeStream(_mediaStream);
					if(_mediaStream!=null)
						_mediaStream.dispose();
				}

				// _mediaStream is cleared with the connection, so the next sendOffer builds a new
				// local stream.
				_peerconnection.dispose();
				_peerconnection = null;
				_mediaStream = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Logger.i(TAG, "_peerconnection.dispose() done");
		}

		// By this point _peerconnection is null, so this only stops camera capture and logs the
		// device-off point.
		setVideoEnable(false);
		if (_cameravideocapturer != null) {
			try {
				Logger.i(TAG, "_cameravideocapturer.stopCapture();");
				_cameravideocapturer.stopCapture();
				Logger.i(TAG, "_cameravideocapturer.dispose();");
				_cameravideocapturer.dispose();
				_cameravideocapturer = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}


		if (_screenvideocapture != null) {
			try {
				_screenvideocapture.stopCapture();
				_screenvideocapture.dispose();
				_screenvideocapture = null;

				if (_participant != null && _participant._participantInfo != null) {
					if (!_participant._participantInfo.getUP_Tsid().isEmpty()) {
						Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780004, "cb",
								Log4RtcComposeJson.composeUnPublishDevOff(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getUP_Tsid(), _participant._participantInfo.getP_Tsid(), MediaType.screen_share, "screen"), false);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (_surfaceTextureHelper != null) {
			Logger.i(TAG, "_surfaceTextureHelper.dispose() start ;");
			try {
				_surfaceTextureHelper.dispose();
				_surfaceTextureHelper = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Logger.i(TAG, "_surfaceTextureHelper.dispose() done ;");
		}


		if (_videoSource != null) {
			try {
				_videoSource.dispose();
				_videoSource = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (_peerconnectstatshelper != null) {
			try {
				_peerconnectstatshelper.release();
				_peerconnectstatshelper = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The factory is disposed last, after everything created from it.
		if (factory != null) {
			try {
				factory.dispose();
				factory = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Final shutdown: stats stop permanently, then closePeer, then listener and context references
	 * are dropped. Only publishers clear _mediaStream here.
	 */
	public synchronized void release() {
		Logger.i(TAG, "abort RTCClient + "+this + " "+_feedId);
		disableStatsEvents();

		closePeer();

		_rtcClientListener2 = null;
		_context =null;
		_eglContext = null;

		_screenvideocapture = null;

		// For a subscriber, _mediaStream may still hold the remote stream assigned by
		// onRemoteStream.
		if (_roleType == ParticipantInfo.Role.publisher) {
			_mediaStream = null;
		}
		Logger.i(TAG, "abort RTCClient - "+this + " "+_feedId);
	}

	/**
	 * Enables or disables video senders, then starts or stops camera capture. _video_enable guards
	 * against starting or stopping capture twice, so repeated calls with the same value only
	 * reapply the sender state.
	 */
	public synchronized void setVideoEnable( boolean enable) {

		enableMediaStreams(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, enable);

		Logger.i(TAG, "setVideoEnable "+ enable);
		Utils.dumpStackTrace();
		try {
			if (enable) {
				// Capture starts at the configured width, height and fps only on the off-to-on
				// transition.
				if (!_video_enable && _cameravideocapturer != null) {
					_cameravideocapturer.startCapture(_videoParam.w, _videoParam.h, _videoParam.fps);
					_video_enable = true;

					if (_participant != null && _participant._participantInfo != null) {
						Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770011, "cb",
								Log4RtcComposeJson.composePublishDevOn(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.camera, "camera", ""), false);
						Logger.i("770011", "camera set the point by: " + _participant._participantInfo.getP_Tsid());
					}
				}
			} else {
				// The device-off point is logged only when an unpublish transaction id is present.
				if (_video_enable && _cameravideocapturer != null) {
					_cameravideocapturer.stopCapture();
					_video_enable = false;

					if (_participant != null && _participant._participantInfo != null) {
						if (!_participant._participantInfo.getUP_Tsid().isEmpty()) {
							Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780004, "cb",
									Log4RtcComposeJson.composeUnPublishDevOff(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getUP_Tsid(), _participant._participantInfo.getP_Tsid(), MediaType.camera, "camera"), false);
						}
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}


		// Example: with audio off, turning video on calls setAudioEnable_internal(false, false),
		// which disables audio senders again without logging a device point.
		if (enable) {
			if (!_audio_enable)
				setAudioEnable_internal(_audio_enable, false);
		}
	}


	/**
	 * Re-applies the output format and asks the texture helper to re-emit its last frame. It does
	 * nothing unless capturer, source and helper all exist, and errors are ignored.
	 */
	public void screenForceFrame(){
		try {
			if (_screenvideocapture != null) {
				if (_videoSource != null && _surfaceTextureHelper != null) {
					Logger.i(TAG, "screenForceFrame");

					_videoSource.adaptOutputFormat(_videoParam.w, _videoParam.h, _videoParam.fps);
					_surfaceTextureHelper.forceFrame();

				}
			}
		}catch (Exception ex){}
	}

	/**
	 * Stops and restarts camera capture at the current parameters and re-enables the local track.
	 * It only acts while video is on.
	 */
	public synchronized void restartVideo(){
		try {
			if(_video_enable && _cameravideocapturer != null){
				_cameravideocapturer.stopCapture();
				_videoTrack.setEnabled(true);
				_cameravideocapturer.startCapture(_videoParam.w, _videoParam.h, _videoParam.fps);
			}
		}catch (Exception ex){
		}
	}

	/**
	 * Both start false. sendOffer snapshots them into the JSEP request, and setVideoEnable and
	 * setAudioEnable_internal maintain them.
	 */
	boolean _audio_enable = false;
	boolean _video_enable = false;

	public void setAudioEnable(boolean enable) {
		setAudioEnable_internal(enable, true);
	}
	/**
	 * Updates the audio flag and sender state. When enabling from the public path and not screen
	 * sharing, it logs the microphone-on point if a publish transaction id exists.
	 */
	private synchronized void setAudioEnable_internal(boolean enable, boolean reportpoint) {
		// True on any change and also whenever audio is currently off. Example: two disable calls
		// in a row both reapply the disabled state, while two enable calls act only on the first.
		if (_audio_enable != enable || !_audio_enable) {
			_audio_enable = enable;
			enableMediaStreams(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, enable);

			if (enable && reportpoint) {
				if(!_isScreenCapture){
					if(_participant !=null){
						if (_participant != null && _participant._participantInfo != null) {
							if (!_participant._participantInfo.getP_Tsid().isEmpty()) {
								Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770011, "cb",
										Log4RtcComposeJson.composePublishDevOn(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getP_Tsid(), _participant.client.getHandleId(), MediaType.camera, "mic", ""), false);
								Logger.i("770011", "audio set the point by: " + _participant._participantInfo.getP_Tsid());
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Publisher negotiation: rebuilds the connection, creates an offer, rewrites it, sets it
	 * locally, then sends it to Janus. The answer returned in the plugin data is applied through
	 * onPublisher before the listener's onEnd.
	 */
	public synchronized void sendOffer(final BigInteger handleId, final CommonListener listener) {

		AVChatManager.getInstance().setRTCHandler(this);

		// Snapshots taken before closePeer so the values sent with the offer are those in effect
		// at call time.
		final boolean audioEnable = _audio_enable;
		final boolean videoEnable = _video_enable;

		if (_peerconnection != null) {
			closePeer();
		}
		_peerconnection = createMediaPeerConnection();
		// The listener gets RTC_ErrorCode_PUBLISH_FAILED only when the connection itself cannot be
		// created. Later SDP failures are only logged.
		if (_peerconnection == null) {
			if (listener != null) {
				listener.onEnd(RtcErrorCode.RTC_ErrorCode_PUBLISH_FAILED, null);
			}
			return;
		}

		_peerconnection.createOffer(new PeerSdpObserver() {
			@Override
			public void onCreateSuccess(SessionDescription sdp) {

				// The Opus parameter string is replaced by the participant's audio profile.
				String sdp_string = sdp.description.replace("minptime=10;useinbandfec=1",
						_participant.getAudioParam().audio_profile);
				final SessionDescription sdp_modified = new SessionDescription(sdp.type, sdp_string);
				SDPParser sdpParser = new SDPParser(sdp_modified.description);

				// Restricts the offer to the configured video codec, if SDPParser supports it.
				// Codec names other than the five listed leave the codec list unchanged.
				if (_videoParam.codec.equals("h264"))
					sdpParser.enableH264OnlyIfSupported();
				else if (_videoParam.codec.equals("vp9"))
					sdpParser.enableVP9OnlyIfSupported();
				else if (_videoParam.codec.equals("vp8"))
					sdpParser.enableVP8OnlyIfSupported();
				else if (_videoParam.codec.equals("av1"))
					sdpParser.enableAV1OnlyIfSupported();
				else if (_videoParam.codec.equals("h265"))
					sdpParser.enableH265OnlyIfSupported();

				if (LocalPreferCodec.getAudioPreferCodec().equals("G722"))
					sdpParser.enableG722Only();


				// RED is removed before NACK is enabled, and this final text is what gets sent to
				// Janus.
				final SessionDescription sdp_final = AudioSdpHelper.enableNack(
						AudioSdpHelper.disableRED(new SessionDescription(sdp_modified.type, sdpParser.toString())));

				Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660032, "call", "Fetched local offer.");
				Logger.i(TAG,"offer:"+sdp_final.description.toString());

				// The JSEP is sent only after the local description is applied, so candidates and
				// the offer refer to the same session.
				_peerconnection.setLocalDescription(new PeerSdpObserver() {
					@Override
					public void onSetSuccess()
					{
						wrapper.sendJSEP(_participant, sdp_final, false, audioEnable, videoEnable, new PluginListener.JanusPluginListener() {
							@Override
							public void onSuccess(int status, JanusPluginBase data) {
								try {
									// A failure to parse or apply the answer is ignored, and the
									// listener still gets onEnd with the plugin status.
									onPublisher(new JSONObject(JsonTool.toJson(data.jsep)));
								}catch (Exception ex){
								}
								if (listener != null) {
									listener.onEnd(status, null);
								}
								Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "call", "Sent local offer ok");
							}

							// Errors and timeouts are logged only. The listener is not called for
							// them.
							@Override
							public void onError(int status) {
								onPublishSendOfferFailed(_participant._participantInfo, false, status);
							}

							@Override
							public void onTimeout(long waitedtime) {
								onPublishSendOfferFailed(_participant._participantInfo, true, 0);
							}

							@Override
							public void onACK() {
								if (listener != null)
									listener.onACK();
							}

						});

					}
				}, sdp_modified);

			}
		}, defaultConstraints_publisher());
	}
	/**
	 * Subscriber negotiation: the Janus offer JSON is rewritten, applied to a freshly built
	 * connection, and answered through wrapper.startSubscriber. An empty argument is a no-op.
	 */
	public synchronized void sendAnswer(BigInteger handleid, String atype) {

		if(TextUtils.isEmpty(atype))
			return;

		SessionDescription sdp = null;
		try {
			JSONObject objects = new JSONObject(atype);
			String sdp_string = objects.getString("sdp");
			// Occurrences of the two H.264 profile-level-id strings are replaced with "42e01f" in
			// the remote offer text before it is applied.
			String toModifyStr = "42001f";
			if(sdp_string.contains(toModifyStr))
				sdp_string = sdp_string.replace(toModifyStr, "42e01f");

			toModifyStr = "640c1f";
			if(sdp_string.contains(toModifyStr))
				sdp_string = sdp_string.replace(toModifyStr, "42e01f");

			String sdp_type = objects.getString("type");
			sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdp_type), sdp_string);
			sdp = AudioSdpHelper.enableNack(sdp);
		} catch (Exception e) {
			sdp = null;
			e.printStackTrace();
		}

		// Any previous connection, factory and audio module are freed before the new ones are
		// built.
		if (_peerconnection != null) {
			closePeer();
		}

		_peerconnection = createMediaPeerConnection();
		if (_peerconnection == null)
			return;
		// Reset so the first-packet timing in getStats is logged again for this negotiation.
		bFirstRtpPacketReceived.set(false);
		_peerconnection.setRemoteDescription(new PeerSdpObserver(), sdp);

		// The answer is handled asynchronously. The receiver loop below runs right after this call
		// returns, not after the answer exists.
		_peerconnection.createAnswer(new PeerSdpObserver() {
			@Override
			public void onCreateSuccess(SessionDescription sdp) {

				AudioSdpHelper.enableNack(sdp);
				// Applies the participant's audio profile in place of the Opus parameter string,
				// as the offer path does.
				String sdp_string = sdp.description.replace("minptime=10;useinbandfec=1", _participant.getAudioParam().audio_profile);
				final SessionDescription sdp_modified = new SessionDescription(sdp.type, sdp_string);

				_peerconnection.setLocalDescription(new PeerSdpObserver(), sdp_modified);

				// The answer is sent right after setLocalDescription is called, without waiting
				// for it to succeed. Only failures and timeouts are logged.
				wrapper.startSubscriber(_participant, sdp_modified, new PluginListener.JanusPluginListener() {
					@Override
					public void onSuccess(int status, JanusPluginBase data) {

					}

					@Override
					public void onError(int status) {
						onSubscriberStartFailed(_participant._participantInfo, false, status);
					}

					@Override
					public void onTimeout(long waitedtime) {
						onSubscriberStartFailed(_participant._participantInfo, true, 0);
					}
				});
			}
		}, defaultConstraints_subscriber());

		// Logs each receiver's negotiated codecs: 870019 with the decoder hardware flag for video
		// and 870020 for audio, skipping RTX and unnamed codecs.
		if (_roleType == ParticipantInfo.Role.subscriber) {
			List<RtpReceiver> list_receviers = _peerconnection.getReceivers();
			for (RtpReceiver receivers : list_receviers) {
				// The first-packet observer only logs the media type with the feed id.
				receivers.SetObserver(new RtpReceiver.Observer() {
					@Override
					public void onFirstPacketReceived(MediaStreamTrack.MediaType media_type) {
						Logger.i(TAG, "First rtp "+media_type.toString() + "sample" +_feedId);
					}
				});

				RtpParameters parm = receivers.getParameters();
				if (parm == null)
					continue;

				List<RtpParameters.Codec> codecs = parm.codecs;

				for (RtpParameters.Codec codec : codecs) {
					if ("rtx".equals(codec.name) || codec.name == null)
						continue;

					Boolean isHw = false;
					int code = 0;
					if ("video".equals(receivers.track().kind())) {
						isHw = _isHwVidDecoder;
						code = 870019;
					} else {
						code = 870020;
					}

					Log4Rtc.getInstance().feedSingleLogData("cli_debug", code,
							"call", Log4RtcComposeJson.composeSubscriberDecoder(Long.toString(NRS_RTCParameters.getRtcid()), _participant._participantInfo.getS_Tsid(), _participant._participantInfo.getP_Tsid(),
									_participant.getMediaType(), codec.name.toLowerCase(), isHw), false);

					Logger.i(TAG, "Log4Rtc composeCompatibilityDecoder: " + codec.name + ", type: " + receivers.track().kind() + ", logcode:" + code);
				}
			}
		}
	}

	public synchronized void updateRemoteOffer(String atype) {
	}

	/**
	 * Switches this client to screen capture mode and stores the MediaProjection permission data
	 * used by createScreenCapturer.
	 */
	public synchronized void setScreenCapParam(Intent permissionData) {
		_isScreenCapture = true;
		_mediaProjectionPermissionResultData = permissionData;
	}

	/**
	 * Returns -1 when no screen capturer exists or the query throws.
	 */
	public long getScreenNumCapturedFrames() {
		try {
			if (_screenvideocapture != null)
				return _screenvideocapture.getNumCapturedFrames();
		} catch (Exception ex) {
		}
		return -1;
	}

	/**
	 * Asks Janus to reconfigure this participant's handle with the given enabled value.
	 */
	public void enableRemoteScreenShare(boolean enabled) {
		if (_participant != null) {
			wrapper.requestConfigure(_participant, enabled, true);
		}
	}

	/**
	 * Requests a switch to the opposite camera id. A return of 0 means the request was issued; the
	 * result arrives later through the listener, and only on success.
	 */
	public synchronized int swapLocalVideoTrack(SwitchCameraListener cameraEventListener) {
		if(_cameravideocapturer != null) {
			_cameravideocapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
				@Override
				public void onCameraSwitchDone(boolean isFrontCamera) {
					Logger.i(TAG, "camera switched, bool = " + isFrontCamera);

					_bIsFrontCamera = isFrontCamera;

					cameraEventListener.onSwitchDone(isFrontCamera);
				}

				// Switch errors are not forwarded, so the listener gets no callback in that case.
				@Override
				public void onCameraSwitchError(String s) {
				}
			}, (_bIsFrontCamera)? _backFacingCameraId:_frontFacingCameraId);
			return 0;
		}else
			return RtcErrorCode.RTC_ErrorCode_WRONG_CAMERA_CAPTURER;
	}


	/**
	 * Sets playback volume on received audio. A client with a local audio track, which is a
	 * publisher, gets RTC_ErrorCode_UNSUPPORT_SET_LOCAL_AUDIO_VOLUME instead.
	 */
	public int setAudioVolume(double volume) {
		int code = 0;
		if(_audioTrack!=null){
			code = RtcErrorCode.RTC_ErrorCode_UNSUPPORT_SET_LOCAL_AUDIO_VOLUME;
		}else{
			// Maps the caller's volume onto 0 to 10. Example: 0.5 becomes 5.0, 1.7 is clamped to
			// 10 and -0.2 to 0.
			double setvol = volume * 10;
			if (setvol > 10)
				setvol = 10;
			else if (setvol < 0)
				setvol = 0;

			code = RtcErrorCode.RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED;
			try {

				if (_peerconnection != null) {
					List<RtpReceiver> senders = _peerconnection.getReceivers();
					// Returns 0 if at least one audio receiver track was set. Otherwise
					// RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED stands.
					for (RtpReceiver sender : senders) {
						MediaStreamTrack _remoteAudioTrack = sender.track();
						if (_remoteAudioTrack.kind().equals("audio")) {
							((AudioTrack) _remoteAudioTrack).setVolume(setvol);
							code = 0;
						}
					}
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		Logger.i(TAG, "setAudioVolume:"+volume+" ret:"+code);
		return code;
	}

	public void setAudioStreamType(final Context context, boolean speakeron) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (speakeron == true)
				audioManager.setSpeakerphoneOn(true);
			else
				audioManager.setSpeakerphoneOn(false);
		}catch (Exception ex){
			Logger.i(TAG, ex.getMessage());
		}
	}

	/**
	 * True only when both the model and the brand of this device match one blacklist entry,
	 * ignoring case. createPeerConnectionFactory then chooses software VP8 encoding.
	 */
	public boolean shallSoftVp8Encoder(){

		String devName = Build.BRAND.toLowerCase();
		String devMod = Build.MODEL.toLowerCase();

		boolean find = false;
		Iterator<Map.Entry<String, String[]>> iterator = hwvp8encoderblacklist.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String[]> entry = iterator.next();
			String[] value = entry.getValue();
			if(value[0].equalsIgnoreCase(devMod)){
				if(value[1].equalsIgnoreCase(devName)){
					find = true;
					break;
				}
			}
		}

		return find;
	}

	/*
	 * get mode&brand to set hard / soft decoder as default
	 */
	public boolean shouldSoftDecoder(){
		// A device qualifies by a whitelist model and brand match, or by any hardware name
		// starting with "mt".
		String devName = Build.BRAND.toLowerCase();
		String devMod = Build.MODEL.toLowerCase();
		String devHar = Build.HARDWARE.toLowerCase();

		Iterator<Map.Entry<String, String[]>> iterator = softdecoderwhitelist.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String[]> entry = iterator.next();
			String[] value = entry.getValue();
			if(value[0].equalsIgnoreCase(devMod)){
				if(value[1].equalsIgnoreCase(devName)){
					return true;
				}
			}
		}

		if(devHar.startsWith("mt"))
			return true;
		return false;
	}


	/**
	 * Receives the new facing after a successful swapLocalVideoTrack.
	 */
	public interface SwitchCameraListener{
		void onSwitchDone(boolean is_front_camera);
	}

	/**
	 * Called on the shared thread pool when ICE reports DISCONNECTED.
	 */
	public interface ICEObserver {
		void onDisConnected();
	}

	/**
	 * Per-client callbacks. Of these, this class calls onLocalStream, onCameraVideoTrack,
	 * onRemoteStream, onRemoveRemoteStream and onHangup.
	 */
	public interface RTCClientListener2 {
		void onJoined(int status);
		void onRemoteStream(int numAudioTrack, int numVideoTrack);
		void onRemoteStreamUpdated(boolean audio, boolean video);
		void onRemoveRemoteStream();

		void onLocalStream();
		void onCameraVideoTrack();
		void onLeaved();
		void onHangup();
		void onVadDetected(boolean vad);

		void onDisconnected_test();
	}

	/**
	 * Feed-id-keyed form of the callbacks. This class does not call it directly.
	 */
	public interface RTCClientListener {
		void onJoined(String feedid, int status);
		void onRemoteStream(String feedid, int numAudioTrack, int numVideoTrack);
		void onRemoteStreamUpdated(String feedid, boolean audio, boolean video);
		void onRemoveRemoteStream(String feedid);

		void onLocalStream(String feedid);
		void onLeaved(String feedid);
		void onHangup(String feedid);
		void onVadDetected(String feedid, boolean vad);

		void onDisconnected(String feedid);
	}

	/**
	 * Receives camera lifecycle events and only logs them. The constructor is private, so
	 * instances come only from inside RtcClient.
	 */
	public class MediaCapturerEventHandler implements CameraVideoCapturer.CameraEventsHandler {

		private MediaCapturerEventHandler() {
		}

		@Override
		public void onCameraError(String s) {
			Logger.i(TAG, "onCameraError s=" + s);
		}

		@Override
		public void onCameraDisconnected() {
			Logger.i(TAG, "onCameraDisconnected");
		}

		@Override
		public void onCameraFreezed(String s) {
			Logger.i(TAG, "onCameraFreezed s=" + s);
		}

		@Override
		public void onCameraOpening(String s) {
			Logger.i(TAG, "onCameraOpening s=" + s);
		}

		@Override
		public void onFirstFrameAvailable() {
			Logger.i(TAG, "onFirstFrameAvailable");
		}

		@Override
		public void onCameraClosed() {
			Logger.i(TAG, "onCameraClosed");
		}
	}

	/**
	 * The last ICE connection state, with the time it was set. The initial timestamp is the
	 * object's creation time.
	 */
	public class ICEConnectionInfo{
		private PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.DISCONNECTED;
		private long update_timestamp = System.currentTimeMillis();

		/**
		 * True when ICE has stayed in NEW for more than 15000 ms since the last state change.
		 * Example: NEW set 16 s ago returns true, while CHECKING set 60 s ago returns false.
		 */
		public boolean isLongTimeNewError(){
			if(iceConnectionState.equals(PeerConnection.IceConnectionState.NEW)) {
				long timelimit = System.currentTimeMillis() - update_timestamp;
				if(timelimit > 15000){
					return true;
				}
			}
			return false;
		}

		public PeerConnection.IceConnectionState getState() {
			return iceConnectionState;
		}

		/**
		 * Every update refreshes the timestamp, even when the state is unchanged.
		 */
		public void setState(PeerConnection.IceConnectionState iceConnectionState) {
			this.iceConnectionState = iceConnectionState;
			this.update_timestamp = System.currentTimeMillis();
		}
	}
}
