/*
 * Deprecated parser that reads a Janus plugin event from an org.json JSONObject into the nested
 * videoRoomData. The static getters wrap org.json lookups, swallow every exception and return a
 * fixed fallback per type. parse(json) reads plugindata.plugin; only when
 * JanusProtocol.isVideoRoom accepts it does it hand plugindata.data to VideoRoomData.parse and
 * keep the top-level jsep. VideoRoomData.parse then fills the scalar fields, the room as a
 * BigInteger, the RTP forward ids and the publisher list.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass;

import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusProtocol;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class PluginClass {
    public String plugin;
    public JSONObject jsep;
    /**
     * Reads the value as a string and parses it; a missing key or text that is not an integer,
     * such as "abc", yields null.
     */
    public static BigInteger getBigInteger(JSONObject jsonObject, String name) {
        try{
            return new BigInteger(jsonObject.getString(name));
        }
        catch (Exception e){}
        return null;
    }
    /**
     * A missing or unconvertible value gives 0, so a real 0 and an absent key cannot be told
     * apart.
     */
    public static int getInt(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getInt(name);
        }
        catch (Exception e){}
        return 0;
    }
    public static long getLong(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getLong(name);
        }
        catch (Exception e){}
        return 0L;
    }

    /**
     * Returns "" rather than null on failure, so callers get an empty string for missing keys.
     */
    public static String  getString(JSONObject jsonObject, String name ){
        try{
            return jsonObject.getString(name);
        }
        catch (Exception e){}
        return "";
    }

    /**
     * The fallback of 25.0 equals the default of audio_level_dBov_avg, so a missing level reads
     * the same as the default.
     */
    public static Double getDouble(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getDouble(name);
        }
        catch (Exception e){}
        return 25.0;
    }

    public static Boolean getBoolean(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getBoolean(name);
        }
        catch (Exception e){}
        return false;
    }
    /**
     * Returns null on a missing or non-array value; callers must handle that.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getJSONArray(name);
        }
        catch (Exception e){}
        return null;
    }
    public static JSONObject getJSObject(JSONObject jsonObject, String name) {
        try{
            return jsonObject.getJSONObject(name);
        }
        catch (Exception e){}
        return null;
    }
    /**
     * A single VideoRoomData lives for the life of this PluginClass, so repeated parse calls
     * update the same object.
     */
    public VideoRoomData videoRoomData  = new VideoRoomData();
    public class VideoRoomData {
        public BigInteger room;
        public String videoroom;
        public String description;
        public String id;
        public String private_id;
        public int error_code = 0;
        public String error;
        public String leaving = "fail";
        public String leaving_id;
        public String configured = "fail";
        public Boolean audio_active;
        public Boolean video_active;
        public String status_changed = "fail";
        public double audio_level_dBov_avg = 25.0;
        public String unpublished;
        public String left = "fail";
        public String paused = "fail";


        /**
         * Becomes true only when a non-empty publishers array is read; parse never resets it to
         * false.
         */
        public boolean haspublishers = false;
        public List<publisher> publishers = new ArrayList<>();

        /**
         * Every string field is overwritten, so the "fail" defaults survive only when dataJson is
         * null. For example, a reply without "leaving" sets leaving to "", not "fail". The
         * publisher list is appended to and never cleared.
         */
        public void parse (JSONObject dataJson){
            if (dataJson ==null){
                return;
            }
            videoroom = getString(dataJson,"videoroom");
            description = getString(dataJson,"description");
            id = getString(dataJson,"id");
            private_id = getString(dataJson,"private_id");
            error_code = getInt(dataJson,"error_code");
            error = getString(dataJson,"error");
            leaving = getString(dataJson,"leaving");
            // the leaving participant's id comes in the same "leaving" field
            leaving_id = getString(dataJson,"leaving");
            configured = getString(dataJson,"configured");
            audio_level_dBov_avg = getDouble(dataJson,"audio-level-dBov-avg");
            unpublished = getString(dataJson,"unpublished");
            left = getString(dataJson,"left");
            paused = getString(dataJson,"paused");
            status_changed = getString(dataJson,"status_changed");
            audio_active = getBoolean(dataJson,"audio_active");
            video_active = getBoolean(dataJson,"video_active");
            // The forward ids change only when an rtp_stream object is present; otherwise they
            // keep their earlier values, which start at 0.
            JSONObject rtp_stream = getJSObject(dataJson,"rtp_stream");
            if (rtp_stream!=null){
                audio_rtp_forward_id = getLong(rtp_stream,"audio_stream_id");
                video_rtp_forward_id = getLong(rtp_stream,"video_stream_id");
            }
            // getString returns "" when "room" is absent, and new BigInteger("") throws, so room
            // ends up null. A value of "1234" gives 1234.
            try{
                room = new BigInteger(getString(dataJson,"room"));
            }
            catch (Exception e){
                room = null;
            }
            // When "publishers" is absent, getJSONArray returns null and length() throws; the
            // catch below then leaves publishers unchanged. If one element fails midway, the
            // entries added before it stay in the list.
            try{
                JSONArray publisherlist = getJSONArray(dataJson,"publishers");
                if (publisherlist.length() >0){
                    haspublishers = true;
                    for (int i = 0; i< publisherlist.length(); i++) {
                        JSONObject eachPublisher = publisherlist.getJSONObject(i);
                        publisher pub = new publisher(eachPublisher);
                        publishers.add(pub);
                    }
                }

            }
            catch (Exception e){}
        }

        public long audio_rtp_forward_id = 0;
        public long video_rtp_forward_id = 0;

        /**
         * One entry of the publishers array; a null element leaves all fields null, otherwise
         * missing keys become "" or false through the getters.
         */
        public class publisher {
            public String id;
            public String rtcid;
            public String display;
            public Boolean screen_share;
            public Boolean audio_active;
            public Boolean video_active;
            public Boolean active;
            public String video_stream_type;
            public publisher(JSONObject eachPublisher){
                if (eachPublisher==null){
                    return;
                }
                id = getString(eachPublisher,"id");
                rtcid = getString(eachPublisher,"rtcid");
                display = getString(eachPublisher,"display");
                screen_share = getBoolean(eachPublisher,"screen_share");
                audio_active = getBoolean(eachPublisher,"audio_active");
                video_active = getBoolean(eachPublisher,"video_active");
                active = getBoolean(eachPublisher,"active");
                video_stream_type = getString(eachPublisher,"video_stream_type");
            }
        }
    }

    /**
     * The top-level entry point; a null json or a missing plugindata leaves every field as it was.
     */
    public void parse(JSONObject json){
        if (json == null){
            return;
        }
        JSONObject plugingData = getJSObject(json,"plugindata");

        if (plugingData!=null) {
            plugin = getString(plugingData, "plugin");
            if (plugin != null && JanusProtocol.isVideoRoom(plugin)) {
                JSONObject data = getJSObject(plugingData, "data");
                videoRoomData.parse(data);
                // jsep is taken only for videoroom replies, so for other plugins it keeps its
                // previous value.
                jsep = getJSObject(json, "jsep");
            }
        }
    }
}
