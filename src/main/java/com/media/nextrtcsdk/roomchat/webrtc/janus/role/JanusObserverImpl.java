/*
 * Base observer for one Janus plugin handle. It attaches to the plugin named in the constructor
 * through the protocol wrapper, stores the returned handle id in _participantInfo, and tracks the
 * attached state in bAttached. Besides the WatchDogHelper setup, the constructor starts a Timer
 * that calls scheduleDoing every 7 seconds; subclasses override that hook for periodic work such
 * as reattaching. Session loss clears the handle id and bWebrtcup, detachHandle clears the id
 * before the server request goes out, and release cancels the timer before the watchdog release.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WatchDogHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class JanusObserverImpl extends WatchDogHelper implements JanusObserverInterface {
	private static final String TAG = JanusObserverImpl.class.getSimpleName();
	public ParticipantInfo _participantInfo = new ParticipantInfo();
	public boolean bAttached = false;
	public boolean bWebrtcup = false;
	/**
	 * The Timer runs tasks on its own thread, so scheduleDoing runs alongside callers on other
	 * threads; it is cancelled in release.
	 */
	final Timer scheduleTimer = new Timer();
	/**
	 * Period in milliseconds for scheduleDoing, read once when the constructor schedules the task,
	 * so changing it later does not affect the running timer.
	 */
	int fetchStatsInterval = 7000;
	boolean bSessionEnabled = true;
	private String plugin;

	public JanusObserverImpl(String name, String plugin) {
		super(name, 10000, 10000, true);
		this.plugin = plugin;
		try {
			// A delay of 0 starts the first run at once on the timer thread, which can happen
			// before a subclass constructor has finished.
			scheduleTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						// Each run catches its own exceptions because an exception escaping a
						// TimerTask ends the Timer thread and stops all later runs.
						scheduleDoing();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, fetchStatsInterval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSessionUpdated(boolean enable) {
		this.bSessionEnabled = enable;
		// A disabled session makes the old handle id unusable, so it is cleared and the media-up
		// flag reset; enabling leaves both as they are and does not reattach.
		if (!enable) {
			_participantInfo.setHandleId(null);
			bWebrtcup = false;
		}
	}

	@Override
	public synchronized void attachHandle() {
		// A nonzero publish/subscribe count marks this attach as a retry, logged as "retry"
		// instead of "init" in the subscriber attach log.
		boolean bReconnecting = _participantInfo.getPublishORsubscribeIngCounts() != 0;

		Logger.i(TAG, "attachHandle + " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype());

		if (_participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770001, "call",
					Log4RtcComposeJson.composeAttachJsonLog(_participantInfo.getRtcid(),
							_participantInfo.getMediatype(), "Attach to Janus as publisher"), false);
		} else if (_participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
			Logger.i(TAG, _participantInfo.getFeedid() + "SUBSCRIBER-LOG:  subscriber to attach ");
			// genS_Tsid runs before the attach log, so the attach log and the later ack log carry
			// the same S_Tsid for this attempt.
			_participantInfo.genS_Tsid();
			Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870001, "call",
					Log4RtcComposeJson.composeSubscriberAttach(_participantInfo.getRtcid(),
							_participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
							_participantInfo.getMediatype(), bReconnecting ? "retry" : "init", ""), false);
		}

		// The attach is asynchronous: the handle id and bAttached are set only in this callback,
		// after attachHandle has already returned.
		wrapper.attachHandle(plugin, this, new CommonListener() {
			@Override
			public void onEnd(int code, Object ret) {

				if (code == 0) {

					if (_participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
						Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870008,
								"call", Log4RtcComposeJson.composeSubscriberBaseLog(_participantInfo.getRtcid(),
										_participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
										_participantInfo.getMediatype(), ""),
								false);
						Logger.i(TAG, "Attached, SUBSCRIBER_ATTACH_ACK!");
					}

					try {
						// The reply is parsed as JSON and the handle id is read from data.id as a
						// string, then converted to a BigInteger.
						JSONObject json = new JSONObject((String) ret).getJSONObject("data");
						BigInteger plugin_handleID = new BigInteger(json.getString("id"));
						_participantInfo.setHandleId(plugin_handleID);
						onAttached();
					} catch (Exception e) {
						_participantInfo.setHandleId(null);
					}
				} else if (code == RtcErrorCode.RTC_ErrorCode_MEDIA_NO_SUCH_SESSION_458) {
					WebSocketChannel.getInstance().close();
					Logger.i(TAG, "Attach, find Session error.Reset socket!");
				}

			}
		});
		Logger.i(TAG, "attachHandle - " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype());
	}

	/**
	 * Reports whether the WebSocket channel is open, not the bSessionEnabled flag that
	 * setSessionEnable changes.
	 */
	public synchronized boolean getSessionEnable() {
		return WebSocketChannel.isOpened();
	}

	public synchronized void setSessionEnable(boolean enable) {
		// onSessionUpdated runs only on a change of state, so repeated calls with the same value
		// do nothing.
		if (bSessionEnabled != enable) {
			onSessionUpdated(enable);
		}
	}

	@Override
	public void detachHandle() {
		Logger.i(TAG, "detachHandle + " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype());
		// The id is saved and cleared before the server request, so this object already counts as
		// detached while the request is in flight; the reply is ignored.
		BigInteger oldId = _participantInfo.getHandleId();
		_participantInfo.setHandleId(null);
		onDetached();
		wrapper.detachHandle(oldId, new CommonListener() {
			@Override
			public void onEnd(int code, Object ret) {

			}
		});
		Logger.i(TAG, "detachHandle - " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype());
	}

	@Override
	public void onAttached() {
		Logger.i(TAG, "onAttached " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype()
				+ " handleid:" + _participantInfo.getHandleId());
		bAttached = true;
	}

	@Override
	public void onDetached() {
		bAttached = false;
		Logger.i(TAG, "onDetached " + _participantInfo.getFeedid() + " role:" + _participantInfo.getRoletype());
	}

	@Override
	public void onHangup(String message) {
		Logger.i(TAG, "onHangup:" + message + ". PeerReconnect: " + _participantInfo.getFeedid() + " "
				+ _participantInfo.getMediatype().toString() + " role:" + _participantInfo.getRoletype());
	}

	@Override
	public void release() {
		try {
			// Cancelling stops future scheduleDoing runs; a run already in progress can still
			// finish.
			if (scheduleTimer != null)
				scheduleTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.release();
	}

	@Override
	public void scheduleDoing() {
	}

	@Override
	public void onScheduleHandling() {
		super.onScheduleHandling();
	}
}
