/*
 * Plain data holder whose fields are named after the keys of a Janus gateway message: the envelope
 * (janus type, sender, session and handle ids, transaction) plus nested plugin data, JSEP, error
 * and request body. Data gathers reply fields of both the videoroom and the streaming plugin into
 * one shape, using the publisher, RTP-stream and stream types declared in VideoroomPlugin and
 * StreamingPlugin.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass;

import java.util.ArrayList;
import java.util.List;

public class JanusPluginBase {
    public String janus;
    public String sender;
    public long session_id;
    public long handle_id;
    public String transaction;
    public PluginData plugindata;
    public JSEP jsep;
    public Error error;
    public Body body;
    /**
     * Like the other nested types here, this is a non-static inner class, so an instance can only
     * be created through an enclosing JanusPluginBase.
     */
    public class Error {
        public int code;
        public String reason;
    }
    public class Body{
        public boolean audio;
        public boolean video;
        public String request;
        public String id;
        public int status_change;
    }
    public class JSEP{
        public String sdp;
        public String type;
    }
    public class PluginData{
        public String plugin;
        public Data data;
    }
    public class Data{
        public String videoroom;
        public String description;
        public String id;
        /**
         * The status strings configured, status_changed, left and paused start as "fail", so they
         * read as failure unless something assigns them.
         */
        public String configured = "fail";
        public String status_changed = "fail";
        public boolean audio_active;
        public boolean video_active;
        public String room;
        public boolean permanent;
        public boolean active;
        /**
         * Starts as an empty list rather than null, so iterating it needs no null check.
         */
        public List<VideoroomPlugin.Publisher> publishers = new ArrayList<>();
        public String private_id;
        public String left = "fail";
        public String leaving;
        public String unpublished;
        public String error;
        public int error_code = 0;
        public String destroyed;
        public String paused = "fail";

        public VideoroomPlugin.Rtpstream rtp_stream;

        public String streaming;
        public List<StreamingPlugin.AStream> list;
        public StreamingPlugin.Stream stream;
        public StreamingPlugin.Result result;
    }
}
