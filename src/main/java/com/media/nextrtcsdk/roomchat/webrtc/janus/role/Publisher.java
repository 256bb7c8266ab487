/*
 * Publishes the local camera or screen-share media of one participant into a Janus videoroom and
 * tracks that publish through the PUBLISH_STATE machine. After the handle attaches, onAttached
 * kicks the participant's previous feed and joins as audience. onJoinedAsAudience then drives
 * enableAudio/enableVideo toward their default values. Those two methods publish through
 * doPublish_2 (unpublish, then offer, then configure) or tear down through doUnPublish_2 once both
 * tracks are off. statusWarning and peerReconnect rebuild the publish after connection trouble.
 * All paths share _publish_state, the inherited audioEnable/videoEnable flags and
 * _participantInfo, and report progress through numbered Log4Rtc events.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.Utils;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.AudioSdpHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.Job;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.JobType;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.videoRoomProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;

public class Publisher extends Participant {
	private static final String TAG = "Publisher";
	/**
	 * Publish lifecycle states. doPublish_2 moves unpublished to publishing, and sendOffer then
	 * sets published, or publishfail, or unpublished on a 434 reply. doUnPublish_2 moves published
	 * or publishfail to unpublishing, and its job's timeout moves that to unpublished. Joining as
	 * audience and peerReconnect reset the state to unpublished.
	 */
	public enum PUBLISH_STATE{	
		publishing,
		published,
		publishfail,
		unpublishing,
		unpublished,		
	}

	/**
	 * Feed id the server returned in the join response. It stays null until the first successful
	 * join.
	 */
	String publisherid = null;

	/**
	 * Set when doPublish_2 starts; onWebrtcup logs the milliseconds elapsed since then.
	 */
	private long publish_start_ts = 0;
	/**
	 * Cleared whenever this publisher unpublishes or receives a status warning.
	 */
	private boolean bMediaPublishedReported = false;

	/**
	 * Binds the participant to the videoroom plugin; defaultState is handed to Participant
	 * unchanged.
	 */
	public Publisher(RtcClient.RTCClientListener rtcListener, ParticipantInfo participantInfo, boolean defaultState) {
		super(rtcListener, participantInfo, "janus.plugin.videoroom", defaultState);
		Log4Rtc.getInstance().feedSingleLogData( "cli_debug",
				660024,
				"call",
				"Create publisher");
	}

	/**
	 * Kicks the feed named by id, then joins on handleId. The join is written in the job's
	 * onTimeout, and the kick's onEnd stops the job with true whatever retcode the kick returns.
	 */
	private void joinAsAudience(final BigInteger handleId,final String id, final MediaType mtype){
		final Job job = new Job(JobType.publisher_join_as_audience, 0, 1000, null,
				new Job.JobListener() {
					@Override
					public void onTimeout(Job job) {
						// Resetting to unpublished before the join lets the publish that
						// onJoinedAsAudience triggers pass doPublish_2's state check.
						_publish_state = PUBLISH_STATE.unpublished;
						wrapper.joinAsAudience(Publisher.this,mtype,new PluginListener.JanusPluginListener() {
							@Override
							public void onSuccess(int statusCode, JanusPluginBase jpResp) {
								Log4Rtc.getInstance().feedSingleLogData( "cli_debug",
										660024,
										"call",
										"Create publisher and join ok:" + (publisherid==null?"null":publisherid));
								// A null response skips every state update, but the status code is
								// still passed to _rtcListener below.
								if(jpResp != null) {
									// onJoined runs first so that isJoined() is true when
									// onJoinedAsAudience reaches doPublish_2. The handle id is
									// stored before that call because the publish sends its
									// requests on it.
									Publisher.this.onJoined();
									publisherid = jpResp.plugindata.data.id;
									_participantInfo.setHandleId(handleId);
									Publisher.this.onJoinedAsAudience();
								}
								_rtcListener.onJoined(statusCode);
							}
						});
					}
				});
		videoRoomProtocol.getInstance().kick(handleId, id, new CommonListener() {
			@Override
			public void onEnd(int retcode, Object object) {
				job.stop(true);
			}
		});
	}


	/**
	 * Builds the error text: "timeout" when bTimeout is set, otherwise the Janus error string for
	 * errorcode. It logs only for a publisher role with bStat true. Inside that branch bStat is
	 * true, so logid resolves to 770018. Callers pass their bEnable value here, so only failures
	 * that happen while enabling a track are logged.
	 */
	private static void onSendConfigureFailed(ParticipantInfo participantInfo, boolean bTimeout, int errorcode, final boolean bStat){
		String error = "";
		if(bTimeout) {
			error = "timeout";
		}else {
			error = JanusErrorCode.getJanusErrString(errorcode);
		}
		if(participantInfo != null) {
			if(participantInfo.getRoletype() == ParticipantInfo.Role.publisher && bStat) {
				int logid =  bStat?770018:780007;
				Log4Rtc.getInstance().feedSingleLogData("cli_debug", logid,
						"cb",
						Log4RtcComposeJson.composeSendConfigureFailedJson(
								Long.toString(NRS_RTCParameters.getRtcid()),
								participantInfo.getP_Tsid(),
								participantInfo.getMediatype(),
								participantInfo.getHandleId(),
								"",
								error
						)
				, false);
			}
		}
	}

	/**
	 * Logs event 780006 for publisher-role participants. On a timeout the error text is "timeout"
	 * and errorcode is ignored; callers pass 0 in that case.
	 */
	private static void onUnPublishFailed(ParticipantInfo participantInfo, boolean bTimeout, int errorcode){
		String error = "";
		if(bTimeout) {
			error = "timeout";
		}else {
			error = JanusErrorCode.getJanusErrString(errorcode);
		}
		if(participantInfo != null) {
			if(participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
				Log4Rtc.getInstance().feedSingleLogData("cli_debug",
						780006,
						"cb",
						Log4RtcComposeJson.composeUnPublishFailed(
								Long.toString(NRS_RTCParameters.getRtcid()),
								participantInfo.getUP_Tsid(),
								participantInfo.getP_Tsid(),
								participantInfo.getMediatype(),
								error
						)
						, false);
			}
		}
	}

	/**
	 * Sends the SDP offer on the current handle and maps the reply onto _publish_state before
	 * forwarding it to commonListener.
	 */
	private void sendOffer(final CommonListener commonListener){
		getRTCClient().sendOffer(_participantInfo.getHandleId(), new CommonListener() {
			@Override
			public void onACK() {
				Log4Rtc.getInstance().feedSingleLogData( "cli_debug",
						770012,
						"call",
						Log4RtcComposeJson.composeJsonLogWithTsid(_participantInfo.getRtcid(),
								_participantInfo.getP_Tsid(),
								_participantInfo.getMediatype(),
								_participantInfo.getHandleId(),
								"Publisher recv ack on offer.")
					, false);
			}

			@Override
			public void onEnd(int errorcode, Object object) {
				if(errorcode == 0){
					Log4Rtc.getInstance().feedSingleLogData( "cli_debug",
							770005,
							"call",
							Log4RtcComposeJson.composeJsonLogWithTsid(_participantInfo.getRtcid(),
									_participantInfo.getP_Tsid(),
									_participantInfo.getMediatype(),
									_participantInfo.getHandleId(),
									"Publisher recv answer.")
						, false);
				}

				// Example: an answer arrives with errorcode 0 but both tracks are disabled. That
				// case falls to the last branch, so the state becomes publishfail and the listener
				// receives RTC_ErrorCode_PUBLISH_FAILED instead of 0.
				if( errorcode == 0
						&& (audioEnable || videoEnable)) {
					_publish_state = PUBLISH_STATE.published;
					wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, null);
				}else if(errorcode == RtcErrorCode.RTC_ErrorCode_ALREADY_PUBLISHED_434){
					videoRoomProtocol.getInstance().unPublish(_participantInfo.getHandleId(), null);
					_publish_state = PUBLISH_STATE.unpublished;
				}else{
					_publish_state = PUBLISH_STATE.publishfail;
					errorcode = RtcErrorCode.RTC_ErrorCode_PUBLISH_FAILED;
				}
				if(commonListener != null){
					commonListener.onEnd(errorcode, object);
				}
			}
		});
	}

	/**
	 * Does nothing unless the state is unpublished and the handle has joined; in that case
	 * commonListener is never called. Otherwise it runs pause(), then unpublish, offer and
	 * configure under the object lock, then restart().
	 */
	public void doPublish_2(final CommonListener commonListener) {
		Logger.i(TAG, "doPublish_2 PUBLISH_STATE" + "  role:" + _participantInfo.getRoletype() + " " +  _publish_state  );
		publish_start_ts = System.currentTimeMillis();
		if (_publish_state == PUBLISH_STATE.unpublished && isJoined()) {
			if (_participantInfo.bReconnecting) {
				Logger.i(TAG, "770004MYPUBLISH: retry the PUBLISHER_NEW ++++ : "+_participantInfo.getP_Tsid());
				// With audio enabled, the existing publish tsid is reused unless it is empty. With
				// audio disabled, a fresh tsid is always generated. The result here only feeds the
				// retry log entry.
				String updateTsid = audioEnable?_participantInfo.getP_Tsid().isEmpty()?_participantInfo.genP_Tsid():_participantInfo.getP_Tsid()
						:_participantInfo.genP_Tsid();
				Log4Rtc.getInstance().feedSingleLogData(
						"cli_debug",
						770009,
						"cb",
						Log4RtcComposeJson.composePublishNew(_participantInfo.getRtcid(),
								updateTsid,
								_participantInfo.getMediatype(),
								_participantInfo.getHandleId(),
								"retry"), false);
				Logger.i(TAG, "770004MYPUBLISH: retry the PUBLISHER_NEW"+_participantInfo.getP_Tsid());
			}
			pause();
			synchronized (this) {
				Logger.i(TAG, "doPublish_2 + " + _participantInfo.getHandleId() +" role:" + _participantInfo.getRoletype() + " "+ client);
				Utils.dumpStackTrace();
				// Any earlier publish on this handle is dropped first, with no listener. A server
				// that still reports it as published answers the offer with 434, which sendOffer
				// handles.
				videoRoomProtocol.getInstance().unPublish(_participantInfo.getHandleId(), null);

				try {
					// Delays the offer by 20 ms after the unpublish call while still holding the
					// lock. An interruption is printed and the method carries on.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The state is checked again because other threads can change _publish_state
				// outside this monitor. If it has left unpublished, the caller is told 0 and no
				// offer is sent.
				if (_publish_state == PUBLISH_STATE.unpublished) {
					_publish_state = PUBLISH_STATE.publishing;

					Logger.i(TAG, "doPublish_2 - 0");
					sendOffer(commonListener);
				} else if (commonListener != null) {
					commonListener.onEnd(0, null);
				}
				Logger.i(TAG, "doPublish_2 -");
			}
			restart();
		}
	}

	@Override
	public int doSwitchCamera() {
		int errorcode = RtcErrorCode.RTC_ErrorCode_NO_CAMERA_PUBLISHER;
		synchronized (this) {
			if(client != null) {
				errorcode = client.swapLocalVideoTrack(new RtcClient.SwitchCameraListener() {
					@Override
					public void onSwitchDone(boolean isFrontCamera) {
						renderImpl.setMirror(isFrontCamera);
					}
				});
			}
		}
		return errorcode;
	}

	/**
	 * Clears the webrtc-up and media-reported flags on every call. It sends the unpublish request
	 * only when the state is published or publishfail, a handle exists, and both audio and video
	 * are disabled.
	 */
	public void doUnPublish_2(final boolean bForce) {
		final long start_ts =  System.currentTimeMillis();
		bWebrtcup = false;
		bMediaPublishedReported = false;
		Logger.i(TAG, "doUnPublish_2 PUBLISH_STATE " + _publish_state);
		if ((_publish_state == PUBLISH_STATE.published || _publish_state == PUBLISH_STATE.publishfail)) {
			synchronized (this) {
				Utils.dumpStackTrace();
				if( _participantInfo.getHandleId() != null){
					if (!videoEnable && !audioEnable) {
						Logger.i(TAG, "doUnPublish + " + _participantInfo.getHandleId() +" role:" + _participantInfo.getRoletype() + " "+ client);
						_publish_state = PUBLISH_STATE.unpublishing;	
						// The job's timeout is where the state finally becomes unpublished and the
						// peer closes. Any exception from closePeer is swallowed.
						final Job job = new Job(JobType.unpublish, 0, 1000, null,
								new Job.JobListener() {
									@Override
									public void onTimeout(Job job) {									
										try {
											_publish_state = PUBLISH_STATE.unpublished;
											client.closePeer();
										}catch (Exception e){

										}
									}
								});
						
						Log4Rtc.getInstance().feedSingleLogData("cli_debug",
								780001,
								"cb",
								Log4RtcComposeJson.composeUnPublishCommon(
										Long.toString(NRS_RTCParameters.getRtcid()),
										_participantInfo.getUP_Tsid(),
										_participantInfo.getP_Tsid()
										, _participantInfo.getMediatype()
									)
								, false);
						
						// Every outcome of the request (error, end or timeout) logs and then stops
						// the job with true. Event 780003 carries the round-trip time measured
						// from start_ts.
						wrapper.unPublish(Publisher.this, new CommonListener() {
							@Override
							public void onACK() {
								Log4Rtc.getInstance().feedSingleLogData("cli_debug",
										780002,
										"cb",
										Log4RtcComposeJson.composeUnPublishCommon(
												Long.toString(NRS_RTCParameters.getRtcid()),
												_participantInfo.getUP_Tsid(),
												_participantInfo.getP_Tsid()
												, _participantInfo.getMediatype()
										)
										, false);
							}

							@Override
							public void onError(int errorcode) {
								onUnPublishFailed(_participantInfo, false, errorcode);

								job.stop(true);
							}

							@Override
							public void onEnd(int errorcode, Object object) {
								Log4Rtc.getInstance().feedSingleLogData("cli_debug",
										780003,
										"cb",
										Log4RtcComposeJson.composeUnPublishOK(
												Long.toString(NRS_RTCParameters.getRtcid()),
												_participantInfo.getUP_Tsid(),
												_participantInfo.getP_Tsid()
												, _participantInfo.getMediatype(),
												System.currentTimeMillis() - start_ts
										)
										, false);

								job.stop(true);
							}

							@Override
							public void onTimeout(long seq) {
								onUnPublishFailed(_participantInfo, true, 0);
								job.stop(true);
							}
						});
						Logger.i(TAG, "doUnPublish - " + _participantInfo.getHandleId() +" role:" + _participantInfo.getRoletype() + " "+ client);
					}
				}
			}
		}
	}

	@Override
	public void enableAudio(final boolean bEnable) {
		// Enabling is ignored while the session is disabled; disabling is always allowed.
		// audioChange is taken before super updates audioEnable.
		if( !getSessionEnable() && bEnable ) return;
		boolean  audioChange = (audioEnable != bEnable);

		super.enableAudio(bEnable);

		if( getSessionEnable() ){
			// With both tracks now off, a configure carrying two false flags goes out, then the
			// publish is torn down. Otherwise doPublish_2 runs, which only acts from the
			// unpublished state. A PUBLISH_FAILED reply sends a configure and attempts an
			// unpublish.
			if (audioEnable == false && videoEnable == false) {
					wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, null);
					doUnPublish_2(true);
			} else {
				doPublish_2(new CommonListener() {
					@Override
					public void onEnd(int errorcode, Object object) {
						if (errorcode == RtcErrorCode.RTC_ErrorCode_PUBLISH_FAILED) {
							wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, null);
							doUnPublish_2(false);
						}
					}
				});
			}
		}

		// An already published stream only needs a configure with the new flags. Muting audio
		// while video stays on is logged as 780005, and enabling is logged as 770008; screen share
		// skips both log entries.
		if (_publish_state == PUBLISH_STATE.published) {
			if(audioChange){
				if(!bEnable && videoEnable && _participantInfo.getMediatype() != MediaType.screen_share){
					Log4Rtc.getInstance().feedSingleLogData("cli_debug",
							780005,
							"cb",
							Log4RtcComposeJson.composeUnPublishCommon(
									Long.toString(NRS_RTCParameters.getRtcid()),
									_participantInfo.getUP_Tsid(),
									_participantInfo.getP_Tsid()
									, _participantInfo.getMediatype()
							)
							, false);
				}

				if(bEnable && _participantInfo.getMediatype() != MediaType.screen_share){
					Log4Rtc.getInstance().feedSingleLogData("cli_debug",
							770008,
							"cb",
							Log4RtcComposeJson.composeSendConfigureJson(
									Long.toString(NRS_RTCParameters.getRtcid()),
									_participantInfo.getP_Tsid(),
									_participantInfo.getMediatype(),
									_participantInfo.getHandleId(),
									audioEnable,
									videoEnable
							),false
						);
				}

				wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, new PluginListener.JanusPluginListener() {
					@Override
					public void onACK() {

					}

					@Override
					public void onSuccess(int errorcode, JanusPluginBase jpRespBase) {
					}

					@Override
					public void onError(int errorcode) {
						onSendConfigureFailed(_participantInfo, false, errorcode, bEnable);
					}

					@Override
					public void onTimeout(long seq) {
						onSendConfigureFailed(_participantInfo, true, 0, bEnable);
					}
				});
			}
		}

		// Evaluated as (bWebrtcup && bEnable) || (audioChange && !bEnable). Example: audio already
		// off and enableAudio(false) is called again, so audioChange is false and no mute message
		// is sent. The message id differs for screen share and for other media.
		if( bWebrtcup && bEnable || audioChange && !bEnable  ) {
			WebrtcListenerImpl.sendMessage(_participantInfo.getMediatype().equals(MediaType.screen_share) ? 30
					: 26, bEnable);
			if(mute_auido_job != null){
				mute_auido_job.stop(false);
			}
		}
	}


	@Override
	public void enableHDAudio(boolean bEnable) {
		// The flags must be set before super runs so that it sees them. Example: enabling gives
		// stereo 1, HD support 1 and max_bitrate 256000, with the HD profile for that rate;
		// disabling gives 0, 0 and 32000 with the LD profile.
		getAudioParam().stereo = bEnable?1:0;
		getAudioParam().support_hdaudio = bEnable?1:0;
		getAudioParam().max_bitrate = 1000*(bEnable?256:32);
		getAudioParam().audio_profile =  bEnable? AudioSdpHelper.getHDAudioSetting(getAudioParam().max_bitrate)
				:AudioSdpHelper.getLDAudioSetting(getAudioParam().max_bitrate);
		super.enableHDAudio(bEnable);
	}

	@Override
	public void enableVideo(final boolean bEnable) {	
		// Mirrors enableAudio for the video track; see that method for the gating and the
		// publish/unpublish choice.
		if( !getSessionEnable() && bEnable ) return;
		boolean  videoChange = (videoEnable != bEnable);	
		
		super.enableVideo(bEnable);
		
		if( getSessionEnable() ){			
			if (audioEnable == false && videoEnable == false) {		
					wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, null);
					doUnPublish_2(true);
			} else {
				doPublish_2(new CommonListener() {

					@Override
					public void onEnd(int errorcode, Object object) {
						if (errorcode == RtcErrorCode.RTC_ErrorCode_PUBLISH_FAILED) {
							wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, null);
							doUnPublish_2(false);
						}
					}

				});
			}
		}
		
		// On an already published stream, a video change is pushed as a configure. Turning video
		// off while audio stays on is logged as 780005, and turning it on as 770008, except for
		// screen share.
		if (_publish_state == PUBLISH_STATE.published) {
			if(videoChange){
				if(!bEnable && audioEnable && _participantInfo.getMediatype() != MediaType.screen_share){
					Log4Rtc.getInstance().feedSingleLogData("cli_debug",
							780005,
							"cb",
							Log4RtcComposeJson.composeUnPublishCommon(
									Long.toString(NRS_RTCParameters.getRtcid()),
									_participantInfo.getUP_Tsid(),
									_participantInfo.getP_Tsid()
									, _participantInfo.getMediatype()
								)
							, false);
				}
				
				if(bEnable && _participantInfo.getMediatype() != MediaType.screen_share){
					Log4Rtc.getInstance().feedSingleLogData("cli_debug",
							770008,
							"cb",
							Log4RtcComposeJson.composeSendConfigureJson(
									Long.toString(NRS_RTCParameters.getRtcid()), 
									_participantInfo.getP_Tsid(),
									_participantInfo.getMediatype(), 
									_participantInfo.getHandleId(),
									audioEnable, 
									videoEnable
								),false
							);
				}
					
				wrapper.sendJSEP(Publisher.this, null, true, audioEnable, videoEnable, new PluginListener.JanusPluginListener() {
					@Override
					public void onACK() {

					}

					@Override
					public void onSuccess(int errorcode, JanusPluginBase jpRespBase) {
					}

					@Override
					public void onError(int errorcode) {
						onSendConfigureFailed(_participantInfo, false, errorcode, bEnable);
					}

					@Override
					public void onTimeout(long seq) {
						onSendConfigureFailed(_participantInfo, true, 0, bEnable);
					}
				});
			}
		}
		
		// The same precedence and mute-message rule as the audio case, using the video message ids
		// and mute_video_job.
		if( bWebrtcup && bEnable || videoChange && !bEnable  ) {
			WebrtcListenerImpl.sendMessage(_participantInfo.getMediatype().equals(MediaType.screen_share)?
					            32: 28
					      	,bEnable);
			if(mute_video_job != null){
				mute_video_job.stop(false);
			}
		}
	}

	@Override
	public video_param getVideoParam() {
		// Every Publisher returns the same static RtcCommon._videoparam object rather than a
		// per-instance parameter.
		return RtcCommon._videoparam;
	}

	@Override
	public void onAttached() {
		super.onAttached();


		if(NRS_RTCParameters.bEnableLog){
			videoRoomProtocol.getInstance().listRoomRequest(null, _participantInfo.getHandleId());
		}

		joinAsAudience(_participantInfo.getHandleId(), _participantInfo.getFeedid(), _participantInfo.getMediatype());
	}

	@Override
	public void onHangup (String reason) {
		// The peer is re-fired unless the room is being left or the hangup reason is exactly
		// "Close PC".
		if (!_bleaveRoom && !reason.equals("Close PC")) {
			fire();
		}
	}

	/**
	 * Brings the enabled flags to their defaults, and each change starts a publish through
	 * enableAudio/enableVideo. Example: audioEnable false with default true generates a new
	 * publish tsid and then calls enableAudio(true). A change toward false keeps the current tsid.
	 */
	public void onJoinedAsAudience() {
		_publish_state = PUBLISH_STATE.unpublished;
		if(audioEnable != default_audio_enable ){
			//new tsid for new publish
			if(default_audio_enable ){
				if(_participantInfo != null) {
					_participantInfo.genP_Tsid();
				}
			}
			enableAudio(default_audio_enable );
		}
		if(videoEnable != default_video_enable){
			enableVideo(default_video_enable);
		}
	}

	@Override
	public void onMediaReceivedByMediaServer(Boolean audio, Boolean video) {
		Logger.i(TAG, "onMediaReceivedByMediaServer:"+ _publish_state);
		String mediatype  = video?"video":"audio";
		Log4Rtc.getInstance().feedSingleLogData("cli_debug",
				770007,
				"call",
				Log4RtcComposeJson.composeMediaOkJsonLog(_participantInfo.getRtcid(),
						_participantInfo.getP_Tsid(),
						_participantInfo.getMediatype(),
						_participantInfo.getHandleId(),
						mediatype,
						"Publish media ok.")
				, false);
		Logger.i(TAG, "MYPUBLISH: onMediaReceivedByMediaServer: audio:"+audio+", video:"+video);
	}

	@Override
	public void onWebrtcup() {
		Log4Rtc.getInstance().feedSingleLogData("cli_debug",
				770006,
				"call",
				Log4RtcComposeJson.composeJsonWebrtcup(
						_participantInfo.getRtcid(),
						_participantInfo.getP_Tsid(),
						_participantInfo.getMediatype(),
						_participantInfo.getHandleId(),
						"Publisher webrtcup. audio:" + audioEnable + ", video:" + videoEnable,
						(System.currentTimeMillis() - publish_start_ts)
				)
				,false);
		super.onWebrtcup();

		
		WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PUBLISH_OK,
									   _participantInfo);
		_participantInfo.setPublishORsubscribeOkCounts(_participantInfo.getPublishORsubscribeOkCounts() + 1) ;

		if( audioEnable ) enableAudio(audioEnable);
		if( videoEnable ) enableVideo(videoEnable);
	}

	@Override
	public void peerReconnect() {
		super.peerReconnect();

		
		WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PUBLISH_ING,
				_participantInfo);
		_participantInfo.setPublishORsubscribeIngCounts(_participantInfo.getPublishORsubscribeIngCounts() + 1) ;

		
		if( _publish_state == PUBLISH_STATE.unpublished 
				|| _publish_state == PUBLISH_STATE.publishing
				|| _publish_state == PUBLISH_STATE.published ){
			Logger.i(TAG, "_publish_state:" + _publish_state );
			_publish_state = PUBLISH_STATE.unpublished;
			NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					doPublish_2(new CommonListener() {
						@Override
						public void onEnd(int errorcode, Object object) {
							if (errorcode == RtcErrorCode.RTC_ErrorCode_PUBLISH_FAILED) {
								// Only PUBLISH_FAILED triggers the teardown; other nonzero codes
								// such as 434 are ignored here.
								doUnPublish_2(false);
							}
						}
					});			
				}
			});
		}
	}

	@Override
	public void publish(CommonListener commonListener) {
		// Calls doPublish_2 directly, so its state and joined checks apply to this entry point as
		// well.
		doPublish_2(commonListener);
	}

	@Override
	public void release() {
		super.release();	

	}

	@Override
	public void resetLocalCameraCapture() {
		super.resetLocalCameraCapture();
		if( default_video_enable  && client != null ){
			client.restartVideo();
		}
	}

	@Override
	public void scheduleDoing() {
		super.scheduleDoing();
		// On each pass, a joined camera publisher with an enabled session asks the server to list
		// the room's publishers.
		if (getSessionEnable() && _participantInfo.getRoletype() == ParticipantInfo.Role.publisher && _participantInfo.getMediatype() == MediaType.camera && isJoined()) {
			videoRoomProtocol.getInstance().listPublishers(_participantInfo.getHandleId(), _participantInfo.getRoomId().toString(), null);
		}
	}

	@Override
	public void setSessionEnable(boolean bSession){
		super.setSessionEnable(bSession);
		// The handle is cleared first. With the session off, the enable calls skip the
		// publish/unpublish block, so only the state-dependent configure and mute messages follow.
		if( !bSession ) {
			_participantInfo.setHandleId(null);
			enableAudio(false);
			enableVideo(false);
		}
	}

	@Override
	public void statusWarning() {
		super.statusWarning();

		bMediaPublishedReported = false;

		// Screen share counts as reconnecting only after an earlier publishing-in-progress event.
		// Other media always counts as reconnecting.
		if (getMediaType() == MediaType.screen_share) {
			if (_participantInfo.getPublishORsubscribeIngCounts() == 0) {
				_participantInfo.bReconnecting = false;
			} else {
				_participantInfo.bReconnecting = true;
			}
		} else {
			_participantInfo.bReconnecting = true;
		}
		

		// Without a handle, the full attach, join and publish sequence starts again through
		// attachHandle. With a handle, the flags are restored from the defaults by direct
		// assignment, bypassing enableAudio/enableVideo, and then peerReconnect republishes.
		if(_participantInfo.getHandleId() == null){
			attachHandle();
		}else{
			if (!default_audio_enable && ! default_video_enable ) {
				Logger.i(TAG, "no publish item, skip this time!");
				return;
			}
			videoEnable = default_video_enable;
			audioEnable = default_audio_enable;
			Logger.i(TAG, "to peer reconnect +");
			peerReconnect();
			Logger.i(TAG, "to peer reconnect -");
		}
	}

	@Override 
	public void unPublish(){
		super.unPublish();

		enableVideo(false);
		enableAudio(false);
	}

	
	
}
