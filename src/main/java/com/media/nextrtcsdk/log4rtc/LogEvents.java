/*
 * String tags for message events (call, callback, data in, data out), held as constants in a class
 * whose private constructor blocks instances.
 */
package com.media.nextrtcsdk.log4rtc;

public class LogEvents {

	private LogEvents() {
	}

	/**
	 *  消息发送事件.
	 */
	public static final String EVENT_CALL = "call";

	/**
	 * 消息应答事件.
	 */
	public static final String EVENT_CALLBACK = "cb";

	/**
	 * 消息接收事件.
	 */
	public static final String EVENT_DATA_IN = "data_in";

	/**
	 * 消息发送事件.
	 */
	public static final String EVENT_DATA_OUT = "data_out";
}
