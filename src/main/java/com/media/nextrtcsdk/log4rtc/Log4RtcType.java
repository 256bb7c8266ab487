/*
 * String tags naming log record categories: WebRTC stats, JSON sent to and received from the
 * webgate and Janus, and debug text. The private constructor means the constants are used only
 * through the class name.
 */
package com.media.nextrtcsdk.log4rtc;

public class Log4RtcType {

	private Log4RtcType() {
	}

	public static final String TYPE_WEBRTC_STATS = "cli_webrtc_stats";

	public static final String TYPE_JSON_TO_WEBGATE = "cli_to_wg";
	public static final String TYPE_JSON_FROM_WEBGATE = "cli_from_wg";
	public static final String TYPE_JSON_TO_JANUS = "cli_to_janus";
	public static final String TYPE_JSON_FROM_JANUS = "cli_from_janus";

	public static final String TYPE_DEBUG_MSG = "cli_debug";
	
}
