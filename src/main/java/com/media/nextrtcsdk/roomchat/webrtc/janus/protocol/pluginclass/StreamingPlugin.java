/*
 * Declares the streaming plugin reply types referenced by JanusPluginBase.Data: AStream for list
 * entries, Stream for one stream's description and ports, and Result for an event and its status.
 * Because it extends JanusPluginBase, it also carries the envelope fields.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass;

public class StreamingPlugin extends JanusPluginBase {
    public class AStream{
        public Boolean audio_active;
        public String description;
        public String display;
        public  Boolean enabled;
        public String id;
        public long audio_age_ms;
        public String metadata;
        public String room;
        public String rtcid;
        public Boolean screen_share;
        public String type;
        public Boolean video_active;
        public long video_age_ms;
        public String video_stream_type;
    }
    public class Result{
        public String event;
        public String status;
    }
    public  class Stream {
        public String description;
        public String id;

        public int audio_port;
        public boolean is_private;
        public String type;
        public int video_port;
        public int video_rtcp_port;
    }
}
