/*
 * Checked exception carrying only an int reason code, set at construction and read through
 * getReason; its message stays null.
 */
package com.media.nextrtcsdk.log4rtc;

@SuppressWarnings("serial")
public class Log4RtcException extends Exception{

	private int mReason;
	
	public Log4RtcException(int reason) {
		this.mReason = reason;
	}
	
	public int getReason() {
		return mReason;
	}
	
}
