/*
 * Runs a call channel's periodic checks on an Android Handler: a duration tick every second, plus
 * caller and callee waiting timeouts and a webgate liveness watchdog that tick every 2 seconds.
 * Each case keeps itself going by posting a fresh message with the same what after a delay, so a
 * loop lasts until a case stops reposting or disableAll removes its pending message. The waiting
 * checks count ticks in arg1. The watchdog instead stores elapsed seconds there and reads
 * rtcChannel.webgateIsAlive, clearing it after each tick so that only a fresh setting counts as a
 * sign of life.
 */
package com.media.nextrtcsdk.roomchat;

import android.os.Handler;
import android.os.Message;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ChannelHandler extends Handler {

    private final String TAG = ChannelHandler.class.getSimpleName();

    /**
     * Channel whose settings and event handler the checks use; the timer and waiting-timeout cases
     * tolerate null, falling back to engine default timeouts.
     */
    NextRtcChannel rtcChannel;

    /**
     * Wall-clock milliseconds when the webgate was last seen alive or the watchdog was last
     * (re)started; the not-alive seconds are measured from here.
     */
    long lWebgateTimeStart = 0;

    public ChannelHandler(NextRtcChannel rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    /**
     * Cancels all four loops; a loop removed here restarts only when its message is posted again.
     */
    public void disableAll()
    {
        removeMessages(NextRtcEngine.MESSAGE_INNER_ALICE_WAITING_TIMEOUT_CHECK);
        removeMessages(NextRtcEngine.MESSAGE_INNER_UPDATE_TIMER);
        removeMessages(NextRtcEngine.MESSAGE_INNER_BOB_WAITING_TIMEOUT_CHECK);
        removeMessages(NextRtcEngine.MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK);
    }

    public void enableWebgateTimeoutChecking(boolean bStart)
    {
        // Removing any pending check first keeps at most one watchdog loop running, and the start
        // time is reset even when bStart is false; with bStart the first check runs 2 s later.
        removeMessages(NextRtcEngine.MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK);
        lWebgateTimeStart = System.currentTimeMillis();
        if(bStart) {

            lWebgateTimeStart = System.currentTimeMillis();
            Message timeOutMsg = new Message();
            timeOutMsg.what = NextRtcEngine.MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK;
            timeOutMsg.arg1 = 0;
            sendMessageDelayed(timeOutMsg, 2000);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Posts the elapsed meeting milliseconds (-1 while MeetingDuration is not started) on
            // EventBus and to the channel's event handler, then schedules the next tick 1 s later;
            // nothing in this case ends the loop.
            case NextRtcEngine.MESSAGE_INNER_UPDATE_TIMER:
            {
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_TIMER, MeetingDuration.getInstance().getD_MS()));
                if(null != rtcChannel){
                    if (rtcChannel.getRtcChannelEventHandler() != null) {
                        rtcChannel.getRtcChannelEventHandler().onCallingDuration(MeetingDuration.getInstance().getD_MS());
                    }
                }

                Message duration = new Message();
                duration.what = NextRtcEngine.MESSAGE_INNER_UPDATE_TIMER;
                sendMessageDelayed(duration, 1 * 1000);

            }
            break;

            case NextRtcEngine.MESSAGE_INNER_ALICE_WAITING_TIMEOUT_CHECK:
            {
                Message timeOutMsg = new Message();
                timeOutMsg.what = NextRtcEngine.MESSAGE_INNER_ALICE_WAITING_TIMEOUT_CHECK;
                // arg1 counts ticks against timeout / 2 because ticks are 2 s apart: with timeout
                // 30 and a first message carrying arg1 0, the check that yields 16 (> 15) fires
                // the timeout, 30 s after the first check.
                timeOutMsg.arg1 = msg.arg1 + 1;

                int timeout = 0;

                if (rtcChannel != null)
                    timeout = rtcChannel.getCallingTimeout();
                else
                    timeout = NextRtcEngine.DEFAULT_NO_RESPOND_TIMEOUT_ALICE;

                // A timeout of 0 disables the check: nothing is reposted and the loop ends.
                if(timeout != 0)
                {
                    if(timeOutMsg.arg1 > timeout / 2)
                    {
                        NRS_LogUtil.i(TAG, "alice call timeout! " + timeout);

                        if (rtcChannel != null &&
                                rtcChannel.getRtcChannelEventHandler() != null) {
                            rtcChannel.getRtcChannelEventHandler().onCallingTimeout();
                        }

                        NextRtcEngine.getInstance().onRecycleCall();
                    }
                    else
                    {
                        sendMessageDelayed(timeOutMsg, 2000);
                    }
                }

            }
            break;

            case NextRtcEngine.MESSAGE_INNER_BOB_WAITING_TIMEOUT_CHECK: {

                Message timeOutMsg = new Message();
                timeOutMsg.what = msg.what;
                timeOutMsg.arg1 = msg.arg1 + 1;

                int timeout = 0;

                if (rtcChannel != null)
                    timeout = rtcChannel.getReceivingTimeout();
                else
                    timeout = NextRtcEngine.DEFAULT_NO_RESPOND_TIMEOUT_BOB;

                if (timeout != 0) {
                    if (timeOutMsg.arg1 > timeout / 2) {
                        if (rtcChannel != null &&
                                rtcChannel.getRtcChannelEventHandler() != null) {
                            rtcChannel.getRtcChannelEventHandler().onReceivingTimeout();
                        }
                        // bob call timeout
                        NextRtcEngine.getInstance().onRecycleCall();
                    } else {
                        // The callee loop also ends quietly once the channel is accepted, and
                        // never reposts with a null channel even though a default timeout was
                        // chosen.
                        if (rtcChannel != null &&
                                !rtcChannel.isAccepted()) {
                            sendMessageDelayed(timeOutMsg, 2000);
                        }
                    }
                }

            }
            break;

            case NextRtcEngine.MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK:
            {
                Message timeOutMsg = new Message();
                timeOutMsg.what = NextRtcEngine.MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK;
                int time = 0;
                if(rtcChannel.webgateIsAlive){
                    lWebgateTimeStart = System.currentTimeMillis();
                    if(rtcChannel.getRtcChannelEventHandler() != null)
                        rtcChannel.getRtcChannelEventHandler().onConnectionErrorWarning(false);
                    timeOutMsg.arg1 = 0;
                    NRS_LogUtil.i(TAG, "webgate alive ");
                }else {
                    // Seconds since the last sign of life; the millisecond difference is cast to
                    // int before dividing, e.g. 21500 ms gives 21.
                    time = (int)(System.currentTimeMillis() - lWebgateTimeStart)/1000;
                    timeOutMsg.arg1 = time;
                    NRS_LogUtil.i(TAG, "webgate not-alive " + time);
                }
                // Warns only at 21 or 22 seconds without life, a two-second window that a 2 s tick
                // normally hits once; past the server connect timeout the break exits without
                // reposting, ending the watchdog with no further callback.
                if(timeOutMsg.arg1 > 20 && timeOutMsg.arg1 <= 22 ){
                    if(rtcChannel.getRtcChannelEventHandler()!= null)
                        rtcChannel.getRtcChannelEventHandler().onConnectionErrorWarning(true);
                }else if(timeOutMsg.arg1 > NRS_RTCParameters.getServerConnectTimeout()){
                    break;
                }
                sendMessageDelayed(timeOutMsg, 2000);
                rtcChannel.webgateIsAlive = false;
            }
            break;
        }
    }





}
