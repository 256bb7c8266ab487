/*
 * Builds the text of one JSON log record per RTC event: login, network loss and resume,
 * reconnects, offer and configure requests, publish and subscribe steps, unpublish, send and
 * receive statistics, and device compatibility. Each public method fills a fresh org.json
 * JSONObject with rtcid and the event's own keys, maps MediaType to "screen" or "av" where a type
 * is given, and returns the object's text. composeCommonCliTxtLog is called for each record to add
 * the calling thread's id and the SDK version name, and composeHandleId writes handle_id with 0 in
 * place of null. composeBaseJson and composeUnPublishBase return a partly built object that other
 * methods extend before serializing. The class has no fields, so calls share no state.
 */
package com.media.nextrtcsdk.log4rtc;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class Log4RtcComposeJson {
	
	/**
	 * LoginInfo日志
	 */
	public static String composeLoginInfo(String rtcid, String netarea, String wg, String janus) {
		// Keys are put inside the try, but composeCommonCliTxtLog runs after it, so tid and
		// sdk_ver are still added when a put throws; the other methods that call it after the try
		// block behave the same way.
		JSONObject jobLog = new JSONObject();
		try {
			// With org.json, putting a null value removes the key instead of writing JSON null, so
			// any null String or Boolean argument in this class simply leaves its key out of the
			// record.
			jobLog.put("rtcid", rtcid);
			jobLog.put("netarea", netarea);
			jobLog.put("wg", wg);
			jobLog.put("janus", janus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	/**
	 * Smallest record in the class: rtcid plus the common tid and sdk_ver, three keys in all when
	 * rtcid is not null.
	 */
	public static String composeNetworkDisconnected(String rtcid) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	/**
	 * duration is written as a JSON number exactly as passed; nothing here converts units, so it
	 * carries whatever unit the caller measured in.
	 */
	public static String composeNetworkResumed(String rtcid, long duration) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	/**
	 * Produces the same key set as composeNetworkResumed; the JSON holds no event name, so only
	 * the caller's choice of method tells the two events apart.
	 */
	public static String composeJanusReconnected(String rtcid, long duration) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	public static String composeJanusStartReconnect(String rtcid, String reason) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	
	/**
	 * Unlike the builders that call composeCommonCliTxtLog after the try, this one calls it
	 * inside, so an earlier JSONException leaves tid and sdk_ver out of the returned text.
	 */
	public static String composeSendOfferJsonLog(String rtcid, String p_tsid, MediaType type, BigInteger handle_id, Boolean audio,
			Boolean video, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			// screen_share gives "screen" and any other value, null included, gives "av", so the
			// log never shows finer media kinds than these two.
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			// Routed through composeHandleId so a null handle still yields a handle_id key,
			// written as 0.
			composeHandleId(jobLog, handle_id);
			jobLog.put("audio", audio);
			jobLog.put("video", video);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * composeBaseJson already holds rtcid, type, ext, tid and sdk_ver; p_tsid, handle_id and reason are
	 * added on top of it.
	 */
	public static String composeSendOfferFailedJsonLog(String rtcid, String p_tsid, MediaType type, BigInteger handle_id,
			String ext, String reason) {
		JSONObject jobLog = composeBaseJson(rtcid, type, ext);
		try {
			jobLog.put("p_tsid", p_tsid);
			composeHandleId(jobLog, handle_id);
			// Calling this a second time only rewrites tid and sdk_ver with the same thread's
			// values; reason, put afterwards, is not touched by it.
			composeCommonCliTxtLog(jobLog);
			jobLog.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	/**
	 * Same keys as composeSendOfferJsonLog except that no ext is recorded.
	 */
	public static String composeSendConfigureJson(String rtcid, String p_tsid, MediaType type, BigInteger handle_id, Boolean audio,
			Boolean video) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("audio", audio);
			jobLog.put("video", video);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	public static String composeSendConfigureFailedJson(String rtcid, String p_tsid, MediaType type, BigInteger handle_id,
			String ext, String reason) {
		// ext, rtcid, type and the common fields come from composeBaseJson, so only p_tsid, reason
		// and handle_id are added here.
		JSONObject jobLog = composeBaseJson(rtcid, type, ext);
		try {
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("reason", reason);
            composeHandleId(jobLog, handle_id);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * The media list arrives as one preformatted string and is stored as a single string under the
	 * key "media", not parsed into a JSON array.
	 */
	public static String composeMediaOkJsonLog(String rtcid, String p_tsid, MediaType type, BigInteger handle_id,
										  String medias, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("media", medias);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * No handle_id here; hw is a boxed Boolean, so true or false appear as JSON booleans and null
	 * drops the key.
	 */
	public static String composePublishEncoder(String rtcid, String p_tsid, MediaType type, String codec, Boolean hw) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("codec", codec);
			jobLog.put("hw", hw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	public static String composePublishNew(String rtcid, String p_tsid, MediaType type, BigInteger handle_id,
			String from) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("from", from);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * The object is built inside the try and a JSONException makes the method return "" instead of
	 * a partly filled record, so callers can receive an empty string.
	 */
	public static String composePublishDevOn(String rtcid, String p_tsid, BigInteger handle_id, MediaType type,
			String dev, String ext) {
		try {
			JSONObject jobLog = new JSONObject();
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("dev", dev);
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
			return jobLog.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Same shape as composePublishDevOn plus reason, with the same "" result on a JSONException.
	 */
	public static String composePublishDevOnFailed(String rtcid, String p_tsid, BigInteger handle_id, MediaType type,
			String dev, String reason, String ext) {
		try {
			JSONObject jobLog = new JSONObject();
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("dev", dev);
			jobLog.put("reason", reason);
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
			return jobLog.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The flag is stored under the key "webrtcup", not under its parameter name.
	 */
	public static String composeUnPublishedJsonLog(String rtcid, String s_tsid, String p_tsid, MediaType type,
			Boolean webrtcUpMedias) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("webrtcup", webrtcUpMedias);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * Subscriber records carry both s_tsid and p_tsid, unlike the publish records, which carry
	 * only p_tsid.
	 */
	public static String composeSubscriberAttach(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String from, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("from", from);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobLog.toString();
	}

	/**
	 * Same keys as composeSubscriberAttach with reason in place of from.
	 */
	public static String composeSubscriberAttachFailed(String rtcid, String s_tsid, String p_tsid, MediaType type,
											String reason, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("reason", reason);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	public static String composeSubscriberNew(String rtcid, String p_tsid, String from) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			// A null p_tsid is replaced by "" so the key always appears, whereas a null from is
			// dropped by org.json.
			jobLog.put("p_tsid", (p_tsid == null) ? "" : p_tsid);
			jobLog.put("from", from);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobLog.toString();
	}

	/**
	 * Despite the name it returns finished text, not an object to extend; it has the attach key
	 * set minus from.
	 */
	public static String composeSubscriberBaseLog(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	/**
	 * Generic record with no tsid: rtcid, type, handle_id, ext and the common fields.
	 */
	public static String composeJsonLog(String rtcid, MediaType type, BigInteger handle_id, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	public static String composeSubscriberStartFailed(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String reason, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("reason", reason);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobLog.toString();
	}

	/**
	 * Same as composeJsonLog plus duration.
	 */
	public static String composeJoinOkJsonLog(String rtcid, MediaType type, BigInteger handle_id,
			String ext, long duration) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			jobLog.put("duration", duration);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	/**
	 * Serializes composeBaseJson unchanged, so its keys are exactly rtcid, type, ext, tid and
	 * sdk_ver.
	 */
	public static String composeAttachJsonLog(String rtcid, MediaType type, String ext) {
        JSONObject jobLog = composeBaseJson(rtcid, type, ext);
        return jobLog.toString();
	}

	/**
	 * Returns the object rather than its text so that composeAttachJsonLog,
	 * composeAttachFailedJsonLog, composeSendOfferFailedJsonLog and composeSendConfigureFailedJson
	 * can add keys before serializing; a JSONException is only printed and the partly filled
	 * object is still returned.
	 */
	private static JSONObject composeBaseJson(String rtcid, MediaType type, String ext){
        JSONObject jobLog = new JSONObject();
        try {
            jobLog.put("rtcid", rtcid);
            jobLog.put("type", type==MediaType.screen_share?"screen":"av");
            jobLog.put("ext", ext);
            composeCommonCliTxtLog(jobLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobLog;
    }

	public static String composeAttachFailedJsonLog(String rtcid, MediaType type, String ext, String reason) {
        JSONObject jobLog = composeBaseJson(rtcid, type, ext);
        try {
            // reason is added after the common fields, so a failure here still leaves tid and
            // sdk_ver in the output.
            jobLog.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}

	public static String composeJoinFailedJsonLog(String rtcid, MediaType type, BigInteger handle_id,
			String ext, String reason, long duration) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			// The common fields are put before reason and duration; if one of those later puts
			// throws, the record keeps tid and sdk_ver but loses the remaining keys.
			composeCommonCliTxtLog(jobLog);
			jobLog.put("reason", reason);
			jobLog.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	/**
	 * Same keys as composeJsonLog plus p_tsid, with a JSONException turning the whole result into
	 * "".
	 */
	public static String composeJsonLogWithTsid(String rtcid, String p_tsid, MediaType type,
			BigInteger handle_id, String ext) {
		try {
			JSONObject jobLog = new JSONObject();
			jobLog.put("rtcid", rtcid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
			return jobLog.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Like composeJsonLogWithTsid plus duration, with the same "" result on failure.
	 */
	public static String composeJsonWebrtcup(String rtcid, String p_tsid, MediaType type,
			BigInteger handle_id, String ext, long duration) {
		try {
			JSONObject jobLog = new JSONObject();
			jobLog.put("rtcid",rtcid);
			jobLog.put("p_tsid",p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeHandleId(jobLog, handle_id);
			jobLog.put("ext", ext);
			jobLog.put("duration", duration);
			composeCommonCliTxtLog(jobLog);
			return jobLog.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * The loss rates, bitrates, frame rate and rtt arrive as preformatted strings, so they are
	 * stored as JSON strings, not numbers.
	 */
	public static String composeRecvDataState(String rtcid, MediaType type, String s_tsid, String p_tsid,
			String a_lostrate, String a_bitrate, String v_lostrate, String v_bitrate, String v_framerate, String rtt) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("a_lostrate", a_lostrate);
			jobLog.put("a_bitrate", a_bitrate);
			jobLog.put("v_lostrate", v_lostrate);
			jobLog.put("v_bitrate", v_bitrate);
			jobLog.put("v_framerate", v_framerate);
			jobLog.put("rtt", rtt);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	/**
	 * Send-side counterpart of composeRecvDataState: same statistic keys but only p_tsid, with no
	 * s_tsid.
	 */
	public static String composeSendDataState(String rtcid, MediaType type, String p_tsid,
			String a_lostrate, String a_bitrate, String v_lostrate, String v_bitrate, String v_framerate, String rtt) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("a_lostrate", a_lostrate);
			jobLog.put("a_bitrate", a_bitrate);
			jobLog.put("v_lostrate", v_lostrate);
			jobLog.put("v_bitrate", v_bitrate);
			jobLog.put("v_framerate", v_framerate);
			jobLog.put("rtt", rtt);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	/**
	 * Serializes composeUnPublishBase unchanged, giving rtcid, up_tsid, p_tsid, type, tid and
	 * sdk_ver.
	 */
	public static String composeUnPublishCommon(String rtcid, String up_tsid, String p_tsid, MediaType type) {
		JSONObject jobLog = composeUnPublishBase(rtcid, up_tsid, p_tsid, type);
		return jobLog.toString();
	}

	public static String composeUnPublishFailed(String rtcid, String up_tsid, String p_tsid, MediaType type,
												String reason) {
		JSONObject jobLog = composeUnPublishBase(rtcid, up_tsid, p_tsid, type);
		try {
			jobLog.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog.toString();
	}

	public static String composeUnPublishNew(String rtcid, String up_tsid, String p_tsid, MediaType type, String from) {
		JSONObject jobLog = composeUnPublishBase(rtcid, up_tsid, p_tsid, type);
		try {
			jobLog.put("from", from);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog.toString();
	}

	/**
	 * Shared by the five unPublish builders, which each add at most one key (reason, from,
	 * duration or dev) after the common fields are already stamped; it uses up_tsid where
	 * subscriber records use s_tsid.
	 */
	private static JSONObject composeUnPublishBase(String rtcid, String up_tsid, String p_tsid, MediaType type) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("up_tsid", up_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog;
	}

	public static String composeUnPublishOK(String rtcid, String up_tsid, String p_tsid, MediaType type, long duration) {
		JSONObject jobLog = composeUnPublishBase(rtcid, up_tsid, p_tsid, type);
		try {
			jobLog.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog.toString();
	}

	public static String composeUnPublishDevOff(String rtcid, String up_tsid, String p_tsid, MediaType type,
												String dev) {
		JSONObject jobLog = composeUnPublishBase(rtcid, up_tsid, p_tsid, type);
		try {
			jobLog.put("dev", dev);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog.toString();
	}

	/**
	 * Same key set as composeSubscriberAttachFailed and composeSubscriberStartFailed; the event is
	 * told apart only by which method was called.
	 */
	public static String composeSubscriberHangup(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String reason, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("reason", reason);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobLog.toString();
	}
	
	public static String composeSubscriberJoinFailed(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String reason, String ext) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("reason", reason);
			jobLog.put("ext", ext);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobLog.toString();
	}
	
	public static String composeSubscriberDecoder(String rtcid, String s_tsid, String p_tsid, MediaType type,
			String codec, Boolean hw) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			// Same screen/av mapping as elsewhere, computed into a local before the tsid keys are
			// put.
			String type_str = type==MediaType.screen_share?"screen":"av";
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type_str);
			jobLog.put("codec", codec);
			jobLog.put("hw", hw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Run after the try, so the decoder record gets tid and sdk_ver even if a put fails.
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
		/**
		 * Subscriber record with ext and duration; composeSubscriberOk builds the same key set.
		 */
		public static String composeCancelSubscriber(String rtcid, String s_tsid, String p_tsid, MediaType type,
				String ext, long duration) {
			JSONObject jobLog = new JSONObject();
			try {
				jobLog.put("rtcid", rtcid);
				jobLog.put("s_tsid", s_tsid);
				jobLog.put("p_tsid", p_tsid);
				jobLog.put("type", type==MediaType.screen_share?"screen": "av");
				jobLog.put("ext", ext);
				jobLog.put("duration", duration);
				composeCommonCliTxtLog(jobLog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jobLog.toString();
		}
	
	public static String composeSubscriberOk(String rtcid, String s_tsid, String p_tsid, MediaType type, String ext,
			long duration) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("s_tsid", s_tsid);
			jobLog.put("p_tsid", p_tsid);
			jobLog.put("type", type==MediaType.screen_share?"screen":"av");
			jobLog.put("ext", ext);
			jobLog.put("duration", duration);
			composeCommonCliTxtLog(jobLog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobLog.toString();
	}

	/**
	 * Thread.getId is taken from the thread running this call, so tid names the thread that
	 * composed the record, not whichever thread later writes it; the SDK version name is read
	 * again on each call.
	 */
	private static void composeCommonCliTxtLog(JSONObject json) {
		try {
			long tid = Thread.currentThread().getId();
			json.put("tid", tid);
			json.put("sdk_ver", NRS_RTCParameters.getSDKVersionName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-null BigInteger is put as-is and null becomes the number 0, so handle_id is always
	 * present and a missing id logs the same as an id of zero: null gives "handle_id":0 and 12345
	 * gives "handle_id":12345.
	 */
	private static void composeHandleId(JSONObject json, BigInteger handle_id) {
		try {
			if(handle_id != null) {
				json.put("handle_id", handle_id);
			} else {
				json.put("handle_id", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Device records carry no type or handle_id, only rtcid, their own fields and the common tid
	 * and sdk_ver.
	 */
	public static String composeCompatibilityVideoInput(String rtcid, String dev, String orient) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("dev", dev);
			jobLog.put("orient", orient);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	public static String composeCompatibilityAudioOutput(String rtcid, String dev) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("dev", dev);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	public static String composeCompatibilityDeviceInfo(String rtcid, String os, String model, String version) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("os", os);
			jobLog.put("model", model);
			jobLog.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
	
	public static String composeCompatibilityNetwork(String rtcid, String net) {
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("net", net);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}

	/**
	 * Writes the flag under "hw", the same key composeCompatibilityAEC uses, so the two records
	 * differ only by which method produced them.
	 */
	public static String composeCompatibilityNS(String rtcid, Boolean isHWNS){
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("hw", isHWNS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}

	public static String composeCompatibilityAEC(String rtcid, Boolean isHWAEC){
		JSONObject jobLog = new JSONObject();
		try {
			jobLog.put("rtcid", rtcid);
			jobLog.put("hw", isHWAEC);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		composeCommonCliTxtLog(jobLog);
		return jobLog.toString();
	}
}
