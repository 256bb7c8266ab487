/*
 * Tracks one pending media operation against a timeout: each Job draws a random 12-character tsid
 * and registers it with TimeoutCheckUtil from its constructor. When the check ends with the
 * timeout code and stop(false) has not been called, the JobListener is told if one was supplied;
 * otherwise the event id is posted through WebrtcListenerImpl with a boolean. stop(true) instead
 * calls triggerTimeoutCheck and leaves the stop flag clear, so a timeout result that reaches the
 * callback is still acted on.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.Job;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.common.utils.TimeoutCheckUtil;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;

public class Job {
    boolean stop;
    int eventId;
    /**
     * Default of 9000 ms for the three-argument constructor; the five-argument one replaces it
     * before start() runs.
     */
    int timeoutMs = 9000;
    public Object jober;
    public String tsid;
    public JobType type;

    public void start() {
        TimeoutCheckUtil.startTimeoutCheck(tsid, timeoutMs, new CommonListener() {
            @Override
            public void onEnd(int resultCode, Object object) {
                if (resultCode == RtcErrorCode.RTC_ErrorCode_Timeout) {//超时
                    if (!stop) {
                        if (listener != null) {
                            listener.onTimeout(Job.this);
                        } else {
                            // With no listener, the three single-media unpublish types post false,
                            // and every other type posts true, plain unpublish included.
                            if (type == JobType.unpublish_audio || type == JobType.unpublish_video
                                    || type == JobType.unpublish_screen) {
                                WebrtcListenerImpl.sendMessage(eventId, false);
                                return;
                            }
                            WebrtcListenerImpl.sendMessage(eventId, true);
                        }
                    }
                }
            }
        });
    }

    public void stop(boolean isTriggerTimeout) {
        if (isTriggerTimeout) {
            TimeoutCheckUtil.triggerTimeoutCheck(tsid);
        } else {
            // The flag is set before cancelling so that any timeout callback that still arrives is
            // ignored.
            stop = true;
            TimeoutCheckUtil.stopTimeoutCheck(tsid);
        }
    }

    public interface JobListener {
        void onTimeout(Job job);
    }

    JobListener listener;

    public Job(JobType type, int eventId, Object jober) {
        this.type = type;
        stop = false;
        this.eventId = eventId;
        this.jober = jober;
        tsid = RandomStringGenerator.randomString(12);
        start();
    }

    public Job(JobType type, int eventId, int timeoutMs, Object jober, JobListener listener) {
        this.type = type;
        stop = false;
        this.eventId = eventId;
        this.jober = jober;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        tsid = RandomStringGenerator.randomString(12);
        start();
    }

}
