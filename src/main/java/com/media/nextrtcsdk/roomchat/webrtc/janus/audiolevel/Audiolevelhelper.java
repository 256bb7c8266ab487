/*
 * Turns WebRTC stats reports into voice-activity callbacks: updateStats scans every ssrc report
 * for audio level values, scales each to a 0..1 fraction and notifies the listener when it passes
 * a small threshold.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.audiolevel;

import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;

import org.webrtc.StatsReport;

public class Audiolevelhelper {

    String id, display;

    public Audiolevelhelper(String id, String display) {
        this.id = id;
        this.display = display;
    }

    /**
     * Output levels notify for any caller, input levels only when isSubscriber is true; each value
     * is checked on its own, so one report can fire twice, only true is ever passed, and listener
     * errors are swallowed.
     */
    public void updateStats(StatsReport[] reports, RtcClient.RTCClientListener2 roomChatListener, boolean isSubscriber) {
        for (StatsReport report : reports) {
            if (report.type.equals("ssrc")) {
                for (StatsReport.Value value : report.values) {
                    float vad_level = 0;
                    try {
                        if (value.name.equals("audioOutputLevel") || value.name.equals("audioInputLevel"))
                            vad_level = (float) (Integer.parseInt(value.value) / 32768.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a level of 328 gives 328/32768 ≈ 0.01001, just over the threshold;
                    // 327 gives ≈ 0.00998 and does not count.
                    boolean vadDetected = vad_level > 0.009999F ? true : false;

                    try {
                        if (value.name.equals("audioOutputLevel") && vadDetected)
                            roomChatListener.onVadDetected(vadDetected);
                    } catch (Exception e) {
                    }
                    try {
                        if (value.name.equals("audioInputLevel") && vadDetected && isSubscriber)
                            roomChatListener.onVadDetected(vadDetected);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
