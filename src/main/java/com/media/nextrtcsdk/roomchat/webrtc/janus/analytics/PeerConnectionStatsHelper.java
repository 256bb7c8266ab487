/*
 * Drives periodic stats reporting and forwards per-connection stats reports to the engine. A
 * single static OnScheduleThread, created lazily by startAnalyticsThread, calls
 * AnalyticsCollector.getAll on each firing, posts the result as WEBRTC_STATES, then has
 * ServerAnalytics post server info. close and stopEnableAnalytics shut it down so it can be
 * started again. Instances hold the ids of one connection, and updateStats passes a stats report
 * to updateRtcStateV3 along with the role, Wi-Fi signal and telephony state.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.analytics;

import android.content.Context;

import com.media.nextrtcsdk.common.OnScheduleThread;
import com.media.nextrtcsdk.common.TelephonyUtils;
import com.media.nextrtcsdk.common.WifiUtils;
import com.media.nextrtcsdk.common.stateanalytics.AnalyticsHelper;
import com.media.nextrtcsdk.roomchat.NextRtcEngine;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;

import org.webrtc.RTCStatsReport;

public class PeerConnectionStatsHelper {
    String id;
    String local_rtcid;
    String handle_id;
    String feed_id;
    String remote_rtcid;
    String display;

    static int all_click;
    static long pre_time;
    private static final String TAG = "PeerConnectionStatsHelper";

    /**
     * Shared by all instances; null means no analytics schedule is running.
     */
    static OnScheduleThread onScheduleThread;

    /**
     * Only this constructor sets context and the ids that updateStats sends; id stays null.
     */
    public PeerConnectionStatsHelper(String _local_rtcid, String _handle_id, String _feed_id, String _remote_rtcid, String _display, Context context) {
        this.local_rtcid = _local_rtcid;
        this.handle_id = _handle_id;
        this.feed_id = _feed_id;
        this.remote_rtcid = _remote_rtcid;
        this.display = _display;
        this.context = context;
    }

    /**
     * Sets only id and display, which release uses; the fields that updateStats reads stay null.
     */
    public PeerConnectionStatsHelper(String _id, String _display) {
        this.id = _id;
        this.display = _display;
    }

    public static void close() {
        AnalyticsHelper.clear();
        stopAnalyticsThread();
    }


    public static void setEnableAnalytics() {
        startAnalyticsThread();
    }


    public static void startAnalyticsThread() {
        // Checked again under the class lock so concurrent callers create at most one thread.
        if (onScheduleThread == null) {
            synchronized (PeerConnectionStatsHelper.class) {
                if (onScheduleThread == null) {
                    onScheduleThread = new OnScheduleThread(new OnScheduleThread.OnScheduleInterface() {
                        @Override
                        public void onFire() {
                            // Errors are caught and printed so onFire always returns normally; a
                            // null from getAll skips only the stats post, not the server info.
                            try {
                                String analytics_dot = AnalyticsCollector.getAll();
                                if (analytics_dot != null) {
                                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_STATES, analytics_dot);
                                }

                                ServerAnalytics.generateServerInfo();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000, 1000);
                    onScheduleThread.start();
                }
            }
        }
    }


    private static void stopAnalyticsThread() {
        if (onScheduleThread != null) {
            synchronized (PeerConnectionStatsHelper.class) {
                if (onScheduleThread != null) {
                    onScheduleThread.close();
                }
                // Cleared under the lock so a later startAnalyticsThread builds a fresh thread.
                onScheduleThread = null;
            }
        }
    }

    public static void stopEnableAnalytics() {
        stopAnalyticsThread();
    }

    public void release() {
        AnalyticsHelper.remove(id);
    }

    Context context;

    public void updateStats(RTCStatsReport statsReport, ParticipantInfo.Role role) {
        String mediarole = "publisher";
        // Publisher is the default: subscriber and watcher both report as "subscriber", and any
        // other role as "publisher".
        switch (role) {
            case subscriber:
                mediarole = "subscriber";
                break;
            case watcher:
                mediarole = "subscriber";
                break;
        }
        // Telephony level and call state are joined as decimal text and parsed back, so level 3
        // and state 0 give "30", which becomes 30.
        NextRtcEngine.getInstance().updateRtcStateV3(local_rtcid, handle_id, feed_id, remote_rtcid, mediarole, WifiUtils.getCurrentNetworkRssi(),
                Integer.valueOf(String.valueOf(TelephonyUtils.getCurrentTelephonyLevel(context)) + String.valueOf(TelephonyUtils.getCallstate())),
                statsReport.toString());
    }

}
