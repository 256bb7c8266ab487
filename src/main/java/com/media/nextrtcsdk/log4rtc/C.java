/*
 * Shared tuning constants for the log module: batch-size and timing thresholds, loop sleep
 * intervals and an HTTP retry delay.
 */
package com.media.nextrtcsdk.log4rtc;

public class C {

	private C(){}

	public static final String MODULE_NAME = "Log4Rtc";

	public static final int SEND_LOG_THRESHOLD_COUNT = 50;
	/**
	 * The n*1000 values give n seconds in milliseconds, the unit Thread.sleep uses for
	 * LOOP_INTERVAL_50_MS; for example, 5*1000 is five seconds.
	 */
	public static final int SEND_LOG_THRESHOLD_TIME = 5*1000;
	public static final int SEND_LOG_INTERVAL_ON_NO_DATA = 10*1000;

	public static final int LOOP_INTERVAL_50_MS = 50;
	public static final int LOOP_INTERVAL_500_MS = 500;
	public static final int LOOP_INTERVAL_ON_RUNNING = 1*1000;
	public static final int LOOP_INTERVAL_ON_RUNNING_SHORT = 500;
	public static final int LOOP_INTERVAL_ON_PAUSE = 30*1000;
	public static final int LOOP_INTERVAL_ON_NO_NETWORK = 60*1000;

	public static final int SEND_LOG_RETRY_ON_HTTP_ERROR = 30*1000;

}
