/*
 * Public entry point of the log module. It turns log lines into JSON records tagged with
 * conference, room, user and rtc ids plus time fields, then queues them for a feeding thread that
 * stores them and a sending thread that is given the report URL. Order matters: init connects the
 * database and starts both threads, and updateRoomInfo and enableFeedLog must come after init,
 * because init resets the ids and the enable flag. destory stops and joins both threads before
 * closing the database, then resets all state so init can run again.
 */
package com.media.nextrtcsdk.log4rtc;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.common.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class Log4Rtc {
	private final String TAG = Log4Rtc.class.getSimpleName();
	private Long mUid;
	private Long mRtcid;

	private Long mConferenceid = 0L;
	private Long mRoomid = 0L;
	
	/**
	 * Atomic flags let feed calls on any thread read the enable and init state without taking the
	 * instance lock that init and destory hold.
	 */
	private AtomicBoolean mEnableFeedingLog = new AtomicBoolean();
	private AtomicBoolean mInited = new AtomicBoolean();

	/**
	 * One store shared by both threads, created from the application context when the singleton is
	 * built.
	 */
	private final DataBaseItf database = new AndroidNativeSqlite(NRS_RTCParameters.getAppContext());

	private static  Log4Rtc mInstance = new Log4Rtc();

	private Log4Rtc() {
		mEnableFeedingLog.set(false);
	}

	public static Log4Rtc getInstance() { return mInstance; }

	private JSONObject assembleLogJsonObj() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cfid", mConferenceid);
		jsonObject.put("roomid", mRoomid);
		jsonObject.put("userid", mUid);
		jsonObject.put("rtcid", mRtcid);
		// Time fields are read for each record, so every entry carries the moment it was built.
		jsonObject.put("logtime", Utils.getCurrentTime());
		jsonObject.put("logtime_utc", Utils.getUTCTimeStamp());
		jsonObject.put("timezone", Utils.getTimeZone());
		jsonObject.put("source", "android");

		return jsonObject;
	}

	private int checkParameters() {
		int result = ErrCode.NONE;
		// Ids are checked in a fixed order and the first zero wins: with both conference and room
		// at 0, only CONFERENCE_ID_NOT_FOUND is reported.
		if(mConferenceid == 0) {
			return ErrCode.CONFERENCE_ID_NOT_FOUND;
		}
		
		if(mRoomid == 0) {
			return ErrCode.ROOM_ID_NOT_FOUND;
		}
		
		if(mUid == 0) {
			return ErrCode.USER_ID_NOT_FOUND;
		}
		
		if(mRtcid == 0) {
			return ErrCode.RTC_ID_NOT_FOUND;
		}
		
		return result;
	}

	private int startFeedLogThread() {
		FeedLogThread.getInstance().setDatabase(database);
		FeedLogThread.getInstance().startFeeding();
		return ErrCode.NONE;
	}

	private int startSendLogThread() {
		SendLogThread.getInstance().setDatabase(database);
		SendLogThread.getInstance().startSending();
		return ErrCode.NONE;
	}

	private String composeFullURL(String reportAddr, Long rtcId, String authKey) {
		// Builds an HTTPS address from the report host, with rtcid and key added as query
		// parameters.
		return "https://" + reportAddr + "/rtc/mlog?rtcid="+rtcId+"&key="+authKey;
	}

	public synchronized void destory() {
		if(mInited.get()) {
			NRS_LogUtil.i(TAG, "Start to Log4Rtc destroyed.");
			FeedLogThread.getInstance().stopFeeding();
			SendLogThread.getInstance().stopSending();

			// Both stop requests are sent before either join, and the singletons are dropped only
			// after the joins, so a later init gets new thread objects.
			FeedLogThread.getInstance().waitForTerminate();
			SendLogThread.getInstance().waitForTerminate();

			SendLogThread.destroyInstance();
			FeedLogThread.destroyInstance();

			database.close();
		}

		// State is reset even when not inited, so a second destory call only resets the fields.
		restoreALL();
		NRS_LogUtil.i(TAG, "Log4Rtc destroyed.");
	}

	public void disableFeedLog() {
		mEnableFeedingLog.set(false);
		NRS_LogUtil.i(TAG, "disableFeedLog");
	}

	public void enableFeedLog() {
		mEnableFeedingLog.set(true);
		NRS_LogUtil.i(TAG, "enableFeedLog");
	}
	
	public int feedMultiLogData(String logtype, int cliCode, String cliEvent, List<String> log, boolean needThreadId) {
		if (!mInited.get()) {
			NRS_LogUtil.i(TAG, "feedMultiLogData: not inited");
			return ErrCode.LOG4RTC_NOT_INITED;
		}

		if (!mEnableFeedingLog.get()) {
			NRS_LogUtil.i(TAG, "feedMultiLogData: not enabled");
			return ErrCode.PAUSE_FEEDING_LOG;
		}

		int code = checkParameters();
		if(code!=ErrCode.NONE){
			NRS_LogUtil.i(TAG, "feedMultiLogData: checkParameters err: "+code);
			return code;
		}
		
		// Each string becomes its own record with a fresh header and a random 24-character
		// cli_mid; with needThreadId, caller thread 12 and the text hello give cli_log "tid:12,
		// hello".
		for (String tmp: log) {
			try {
				JSONObject jsonObject = assembleLogJsonObj();
				jsonObject.put("logtype", logtype);
				jsonObject.put("cli_code", cliCode);
				jsonObject.put("cli_os_plat", "android");
				jsonObject.put("cli_web_plat", "");
				jsonObject.put("cli_event", cliEvent);
				jsonObject.put("cli_mid", RandomStringGenerator.randomString(24));
				if(needThreadId) {
					jsonObject.put("cli_log", "tid:" + Thread.currentThread().getId() + ", " + tmp);
				} else {
					jsonObject.put("cli_log", tmp);
				}

				FeedLogQueue.putValue(jsonObject.toString());
			} catch (JSONException e) {
				// A JSON error stops the loop, but entries queued before it stay queued.
				code = ErrCode.FAILED_COMPOSE_JSON_OBJ;
				e.printStackTrace();
				break;
			}
		}

		return code;
	}

	public int feedSingleLogData(String logtype, int cliCode, String cliEvent, String log, boolean needThreadId) {
		// Arrays.asList wraps the single line, so it goes through the same checks and formatting
		// as a batch.
		return feedMultiLogData(logtype, cliCode, cliEvent, Arrays.asList(log), needThreadId);
	}

	public int feedSingleLogData(String logtype, int cliCode, String cliEvent, String log) {
		// This overload always prefixes the caller's thread id.
		return feedMultiLogData(logtype, cliCode, cliEvent, Arrays.asList(log), true);
	}

	public synchronized int init(String reportAddr,  Long uid, Long rtcId, String authKey) {
		// A repeated init returns NONE without touching the URL, ids or threads, so new arguments
		// are ignored until destory runs.
		if (mInited.get()) {
			return ErrCode.NONE;
		}
		int ret;

		NRS_LogUtil.i(TAG, "Start to init Log4Rtc.");
		// Resets the ids and disables feeding, so room info or enableFeedLog set before init are
		// lost.
		restoreALL();
		ret = database.connect();
		// On a failed connect, mInited stays false and no thread is started.
		if (ret != ErrCode.NONE){
			NRS_LogUtil.i(TAG, "Failed to connect database: "+ret);
			return ret;
		}

		mUid = uid;
		mRtcid = rtcId;
		
		startFeedLogThread();
	
		// The URL is set before the sending thread starts.
		SendLogThread.getInstance().setURL(composeFullURL(reportAddr, rtcId, authKey));
		startSendLogThread();

		mInited.set(true);
		NRS_LogUtil.i(TAG, "Init Log4Rtc Ok");

		return ErrCode.NONE;
	}

	/**
	 * Zero ids make checkParameters fail until init and updateRoomInfo set non-zero values.
	 */
	public void restoreALL() {
		mUid = 0L;
		mRtcid = 0L;
		mConferenceid = 0L;
		mRoomid = 0L;
		mEnableFeedingLog.set(false);
		mInited.set(false);
	}

	/**
	 * Both ids must be non-zero for feed calls to pass checkParameters.
	 */
	public void updateRoomInfo(Long confId, Long roomId) {
		mConferenceid = confId;
		mRoomid = roomId;
	}
}
