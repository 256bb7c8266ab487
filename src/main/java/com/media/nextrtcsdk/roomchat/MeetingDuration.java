/*
 * Process-wide stopwatch for the meeting and for the calling phase, reached through a lazily
 * created singleton. startM stamps the start and sets go. Before that, or after resetM, the
 * meeting getters return -1 and getDString returns the waiting text.
 */
package com.media.nextrtcsdk.roomchat;

import com.media.nextrtcsdk.R;
import com.media.nextrtcsdk.common.NRS_RTCParameters;

public class MeetingDuration {

    private static MeetingDuration meetingDuration = null;

    private long st = 0;
    private boolean go = false;

    private long stCalling = 0;

    public static MeetingDuration getInstance() {
        if (null == meetingDuration) {
            meetingDuration = new MeetingDuration();
        }

        return meetingDuration;
    }

    /**
     * There is no started flag here: before startCallingM, stCalling is 0 and this returns the
     * full current epoch milliseconds.
     */
    public long getCallingD_MS() {
        return System.currentTimeMillis() - stCalling;
    }

    public long getCallingD_S() {
        return (System.currentTimeMillis() - this.stCalling) / 1000;
    }

    public String getDString() {
        if (false == go) {
            if (null == NRS_RTCParameters.getAppContext()) {
                return null;
            }
            return NRS_RTCParameters.getAppContext().getResources().getString(R.string.nrs_manychats_waiting_accept_call);
        }

        // E.g. 125 s gives "02:05"; minutes are not capped, so 3725 s gives "62:05".
        long d = getD_S();
        long m = d / 60;
        return String.format("%02d:%02d", m, d - m * 60);
    }

    public static final int MAX_TIMER = 1215752192;

    public long getD_MS() {
        if (false == go) {
            return -1;
        }

        return System.currentTimeMillis() - this.st;
    }

    public long getD_S() {
        if (false == go) {
            return -1;
        }

        return (System.currentTimeMillis() - this.st) / 1000;
    }

    public void resetM() {
        this.st = 0;
        this.go = false;
    }

    public void startM() {
        this.st = System.currentTimeMillis();
        this.go = true;
    }

    public void startCallingM() {
        this.stCalling = System.currentTimeMillis();
    }
}
