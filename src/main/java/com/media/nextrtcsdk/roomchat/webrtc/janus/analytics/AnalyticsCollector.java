/*
 * Turns the engine's per-peer WebRTC stats JSON into logs, participant counters and UI events.
 * getAll runs under the class lock. At most once per 5 seconds it parses the JSON, stores byte
 * counts on each peer's participant, copies send-side rtt and audio loss into ServerAnalytics, and
 * feeds send and receive summaries plus the raw peer entry to Log4Rtc. On every call it parses the
 * JSON again to build one AudioVolumeInfo per peer and posts the array as a voice-detect event. It
 * returns the raw JSON, or null when the volume pass fails as a whole.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.analytics;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.stateanalytics.analytics_user;
import com.media.nextrtcsdk.common.stateanalytics.mystats.myStats;
import com.media.nextrtcsdk.common.stateanalytics.mystats.peerstate;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.NextRtcEngine;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

public class AnalyticsCollector {
    /**
     * Time of the last detailed dump in epoch ms; it starts at 0, so the first call always dumps.
     */
    static long previous_analytics_json_dump_dot_ts;
    private static final String TAG = "AnalyticsCollector";

    /**
     * Joins type and id with a space, then appends audio and video with no separator between them.
     */
    public static String format(analytics_user item) {
        return item.type.toString() + " " + item.id + item.audio + item.video;
    }

    public static String getAll() {
        synchronized (AnalyticsCollector.class) {
            // Stats for the local rtcid; this one string feeds both passes below and is what
            // getAll returns.
            String data = NextRtcEngine.getInstance().getRtcStats(RtcCommon._localInfo.rtcid);
            long now = System.currentTimeMillis();
            // dump and report detailed stats at most every 5 seconds
            if (now - previous_analytics_json_dump_dot_ts > 5 * 1000) {
                Logger.i(TAG, "analytics-json:" + data);
                // The timestamp moves before parsing, so even a pass that fails waits another 5
                // seconds.
                previous_analytics_json_dump_dot_ts = now;
                myStats stats = JsonTool.fromJson(data, myStats.class);
                if (stats.stats.size() > 0) {

                    for (peerstate item : stats.stats) {
                        try {
                            // A lookup or parse failure is caught per peer and ends only that
                            // peer's processing; steps already done for it stay done.
                            JanusObserverImpl participant = ParticipantHelper.getInstance().getParticipantByFeedid(item.feedid);
                            if (item.send != null && item.send.audio != null) {
                                {
                                    // Send side: bytes sent are parsed as int and stored on the
                                    // participant's info.
                                    if (participant._participantInfo != null && !item.send.audio.bytessent.isEmpty()) {
                                        participant._participantInfo.setAudioBytesSent(Integer.valueOf(item.send.audio.bytessent));
                                    }
                                    // Each metric defaults to "" and keeps that value in the log
                                    // record when its stats field is empty.
                                    String rtt = "";
                                    String a_lostrate = "";
                                    String a_bitrate = "";
                                    String v_lostrate = "";
                                    String v_bitrate = "";
                                    String v_framerate = "";
                                    if (!item.send.rtt.isEmpty()) {
                                        // rtt is multiplied by 1000 and truncated, so "0.045"
                                        // becomes 45; ServerAnalytics reports this as latency.
                                        ServerAnalytics.rtt = ((int) (Float.valueOf(item.send.rtt) * 1000));
                                        rtt = item.send.rtt;
                                    }

                                    if (!item.send.audio.lostrate.isEmpty()) {
                                        // Loss rate is scaled by 100 and truncated, so "0.034"
                                        // becomes 3. Only send entries update these two statics,
                                        // so the last such peer in the list wins.
                                        ServerAnalytics.lostrate = (int) (Float.valueOf(item.send.audio.lostrate) * 100);
                                        a_lostrate = item.send.audio.lostrate;
                                    }
                                    if (!item.send.audio.bitrate.isEmpty()) {
                                        a_bitrate = item.send.audio.bitrate;
                                    }

                                    if (!item.send.video.lostrate.isEmpty()) {
                                        v_lostrate = item.send.video.lostrate;
                                    }
                                    if (!item.send.video.bitrate.isEmpty()) {
                                        v_bitrate = item.send.video.bitrate;
                                    }
                                    if (!item.send.video.fps.isEmpty()) {
                                        v_framerate = item.send.video.fps;
                                    }
                                    // The send summary and its debug line are emitted only when
                                    // the participant has info attached.
                                    if (participant._participantInfo != null) {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 910006, "data_out", Log4RtcComposeJson.composeSendDataState(participant._participantInfo.getRtcid(),
                                                participant._participantInfo.getMediatype(),
                                                participant._participantInfo.getP_Tsid(),
                                                a_lostrate,
                                                a_bitrate,
                                                v_lostrate,
                                                v_bitrate,
                                                v_framerate,
                                                rtt), false);
                                        Logger.i(TAG, "Log4Rtc analytics send: a_lostrate:" + a_lostrate + ",a_bitrate: " + a_bitrate + ",v_lostrate: " + v_lostrate + ",v_bitrate:" + v_bitrate +
                                                ",v_framerate:" + v_framerate + ",rtt:" + rtt);
                                    }
                                }
                            }

                            // The receive side mirrors the send side, but it touches no
                            // ServerAnalytics values and also records video bytes received.
                            if (item.recv != null && item.recv.audio != null) {
                                {
                                    if (participant._participantInfo != null && !item.recv.audio.bytesreceived.isEmpty()) {
                                        participant._participantInfo.setAudioBytesReceived(Integer.valueOf(item.recv.audio.bytesreceived));
                                    }
                                    if (participant._participantInfo != null && !item.recv.video.bytesreceived.isEmpty()) {
                                        // Video bytes are parsed as long and capped before the int
                                        // cast, so "3000000000" becomes 2147483647 instead of
                                        // wrapping negative.
                                        participant._participantInfo.setVideoBytesReceived((int) Math.min(Long.parseLong(item.recv.video.bytesreceived), Integer.MAX_VALUE));
                                    }
                                    String rtt = "";
                                    String a_lostrate = "";
                                    String a_bitrate = "";
                                    String v_lostrate = "";
                                    String v_bitrate = "";
                                    String v_framerate = "";
                                    if (!item.recv.rtt.isEmpty()) {
                                        rtt = item.recv.rtt;
                                    }
                                    if (!item.recv.audio.lostrate.isEmpty()) {
                                        a_lostrate = item.recv.audio.lostrate;
                                    }
                                    if (!item.recv.audio.bitrate.isEmpty()) {
                                        a_bitrate = item.recv.audio.bitrate;
                                    }

                                    if (!item.recv.video.lostrate.isEmpty()) {
                                        v_lostrate = item.recv.video.lostrate;
                                    }
                                    if (!item.recv.video.bitrate.isEmpty()) {
                                        v_bitrate = item.recv.video.bitrate;
                                    }
                                    if (!item.recv.video.fps.isEmpty()) {
                                        v_framerate = item.recv.video.fps;
                                    }
                                    // Unlike the send side, the receive summary also carries the
                                    // subscriber tsid, and its debug line below is logged even
                                    // without participant info.
                                    if (participant._participantInfo != null) {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 910007, "data_out", Log4RtcComposeJson.composeRecvDataState(participant._participantInfo.getRtcid(),
                                                participant._participantInfo.getMediatype(),
                                                participant._participantInfo.getP_Tsid(),
                                                participant._participantInfo.getS_Tsid(),
                                                a_lostrate,
                                                a_bitrate,
                                                v_lostrate,
                                                v_bitrate,
                                                v_framerate,
                                                rtt), false);
                                    }
                                    Logger.i(TAG, "Log4Rtc analytics recv: a_lostrate:" + a_lostrate + ",a_bitrate: " + a_bitrate + ",v_lostrate: " + v_lostrate + ",v_bitrate:" + v_bitrate +
                                            ",v_framerate:" + v_framerate + ",rtt:" + rtt);


                                }
                            }
                            // Every peer entry is logged whole as JSON whatever its direction,
                            // unless an earlier step for it threw.
                            Log4Rtc.getInstance().feedSingleLogData("cli_webrtc_stats", 660040, "data_out", JsonTool.toJson(item));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // This pass is outside the 5-second gate, so volume info is built and posted on every
            // call.
            try {
                myStats stats = JsonTool.fromJson(data, myStats.class);
                if (stats.stats.size() > 0) {
                    // One slot per peer, in list order.
                    INextRtcChannelEventHandler.AudioVolumeInfo[] audioVolumeInfos = new INextRtcChannelEventHandler.AudioVolumeInfo[stats.stats.size()];
                    int index = 0;

                    for (peerstate item : stats.stats) {
                        try {
                            audioVolumeInfos[index] = new INextRtcChannelEventHandler.AudioVolumeInfo();
                            // A send entry takes vad and volume from outgoing audio; the send
                            // branch wins when both directions are present.
                            if (item.send != null && item.send.audio != null) {
                                audioVolumeInfos[index].rtcid = Long.valueOf(item.remotertcid);
                                audioVolumeInfos[index].vad = Integer.valueOf(item.send.audio.vad);
                                audioVolumeInfos[index].volume = Integer.valueOf(item.send.audio.volume);

                                try {
                                    Participant participant = ParticipantHelper.getInstance().getParticipantByFeedid(item.feedid);
                                    // A participant with audio disabled reports vad and volume 0,
                                    // whatever the measured values.
                                    if (!participant.audioEnable) {
                                        audioVolumeInfos[index].vad = 0;
                                        audioVolumeInfos[index].volume = 0;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (item.recv != null && item.recv.audio != null) {
                                audioVolumeInfos[index].rtcid = Long.valueOf(item.remotertcid);
                                audioVolumeInfos[index].vad = Integer.valueOf(item.recv.audio.vad);
                                audioVolumeInfos[index].volume = Integer.valueOf(item.recv.audio.volume);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The index advances even after a failure, so each slot stays aligned with
                        // its peer, and a failed one keeps whatever it got before the exception.
                        index++;
                    }
                    // The array is posted even when some slots are only partly filled.
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_VOICE_DETECT_INFO_ARRAY, audioVolumeInfos);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Null tells the scheduler in PeerConnectionStatsHelper not to post WEBRTC_STATES
                // for this firing.
                return null;
            }
            return data;
        }

    }
}
