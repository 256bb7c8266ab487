/*
 * Declares the videoroom reply types referenced by JanusPluginBase.Data: Publisher for one room
 * publisher and Rtpstream for the audio and video forward ids, which default to 0.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass;

public class VideoroomPlugin extends JanusPluginBase {
    public class Publisher {
        public String streamingid;
        public String id;

        /**
         * Each publisher defaults its plugin name to "videoroom" unless it is assigned.
         */
        public String plugin = "videoroom";
        public String display;
        public boolean active;
        public boolean audio_active;
        public boolean video_active;
        public boolean screen_share;
        public String p_tsid;

        public String video_stream_type;
        public String rtcid;
    }
    public class Rtpstream {
        public long audio_stream_id = 0;
        public long video_stream_id = 0;
    }
}
