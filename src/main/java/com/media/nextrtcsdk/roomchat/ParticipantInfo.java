/*
 * Holds the state the SDK keeps for one room participant: room, handle, feed and streaming ids,
 * role, media flags, byte and reconnect counters, mute flags and a screen-capture permission
 * Intent. Apart from plain getters and setters, it generates the three tsid values, maps a null
 * tsid to "", derives an RTC id from the feed id and tests the byte counters against fixed
 * thresholds. Nothing is synchronized. bReconnecting and the two mute flags are public fields that
 * callers read and write directly.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.Intent;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;

import java.math.BigInteger;

public class ParticipantInfo {
    /**
     * Only stored and returned through setRoletype and getRoletype. No value triggers any
     * behaviour in this class.
     */
    public  enum Role {
        publisher,
        publisher_streaming,
        subscriber,
        watcher,
        streaming_observer
    }

    private String streamingid;
    private BigInteger handleid;
    private BigInteger roomid;
    private MediaType mediatype;
    private String feedid;
    private String displayname;
    private String plugin;
    private int peerReconnectingCounts;
    private int peerReconnectedCounts;
    private int publishORsubscribeIngCounts;
    private int publishORsubscribeOkCounts;
    /**
     * Boxed and public, so a caller can assign null to it directly. Unboxing it in a condition
     * would then throw.
     */
    public Boolean bReconnecting = false;
    private Role roletype;
    /**
     * The setters take a primitive boolean, so these boxed flags start as false and can never
     * become null.
     */
    private Boolean audio_active = false;
    private Boolean video_active = false;
    private VIDEO_STREAM_TYPE video_stream_type;
    /**
     * The counters start at zero, so each isXxxOK check returns false until a setter stores a
     * large enough value.
     */
    private int audioBytesSent = 0;
    private int audioBytesReceived = 0;
    private int videoBytesReceived = 0;
    private Intent mediaProjectionPermissionResultData;

    /**
     * The three tsids start empty and are overwritten by the gen methods with 12-character random
     * strings. The setters can store null, which the getters turn back into "".
     */
    private String p_tsid = "";            //pubisher_stream_id
    private String up_tsid = "";
    private String s_tsid = "";            //subscribe_stream_id

    /**
     * Set to true in the constructor, so screen video subscription is on until
     * setEnableSubscribeScreenVideo(false) is called.
     */
    private boolean _bEnableSubscribeScreenVideo;

    public boolean bmicrophonemute = false;
    public boolean bspeakermute = false;

    public ParticipantInfo() {
        _bEnableSubscribeScreenVideo = true;
    }

    /**
     * Each call replaces the previous id. getP_Tsid returns this same value until the next gen or
     * set call.
     */
    public String genP_Tsid() {
        p_tsid = RandomStringGenerator.randomString(12);
        return p_tsid;
    }
    public String genUP_Tsid() {
        up_tsid = RandomStringGenerator.randomString(12);
        return up_tsid;
    }
    public String genS_Tsid() {
        s_tsid = RandomStringGenerator.randomString(12);
        return s_tsid;
    }

    public Boolean getAudioActive() {
        return audio_active;
    }

    public int getAudioBytesReceived() {
        return audioBytesReceived;
    }

    public int getAudioBytesSent() {
        return audioBytesSent;
    }

    public String getDisplayname() {
        return displayname;
    }

    public boolean getEnableSubscribeScreenVideo() {
        return this._bEnableSubscribeScreenVideo;
    }

    public String getFeedid() {
        return feedid;
    }

    public BigInteger getHandleId() {
        return handleid;
    }

    public Intent getMediaProjectionPermissionResultData() {
        return mediaProjectionPermissionResultData;
    }

    public MediaType getMediatype() {
        return mediatype;
    }

    public String getP_Tsid() {
        // Null can only come from setP_Tsid(null). Callers always get a non-null string.
        if(p_tsid == null) {
            return "";
        }
        return p_tsid;
    }

    public int getPeerReconnectedCounts() {
        return peerReconnectedCounts;
    }

    public int getPeerReconnectingCounts() {
        return peerReconnectingCounts;
    }

    public int getPublishORsubscribeIngCounts() {
        return publishORsubscribeIngCounts;
    }

    public int getPublishORsubscribeOkCounts() {
        return publishORsubscribeOkCounts;
    }

    public Role getRoletype() {
        return roletype;
    }

    public BigInteger getRoomId() {
        return roomid;
    }

    // The RTC id is the part of the feed id before the last '@'
    public String getRtcid() {
        if(feedid == null) {
            return null;
        }
        int last_index = feedid.lastIndexOf("@");
        // A result of -1 means there is no '@', and 0 means the '@' is the first character. Both
        // return the whole feed id, so "@x" stays "@x", while "abc@room@1" becomes "abc@room".
        if(last_index<=0) {
            return feedid;
        }
        return feedid.substring(0, last_index);
    }

    public String getS_Tsid() {
        if(s_tsid == null) {
            return "";
        }
        return s_tsid;
    }

    public String getStreamingid() {
        return streamingid;
    }

    public String getUP_Tsid() {
        if(up_tsid == null) {
            return "";
        }
        return up_tsid;
    }

    public Boolean getVideoActive() {
        return video_active;
    }

    public int getVideoBytesReceived() {
        return videoBytesReceived;
    }

    public VIDEO_STREAM_TYPE getVideoStreamType() {
        return video_stream_type;
    }

    public boolean isAudioBytesReceivedOK() {
        boolean ret = false;
        // With integer maths, the smallest value that passes is 7, because 7*8=56 is more than 50
        // and 6*8=48 is not. Values above Integer.MAX_VALUE/8 make the product wrap, and it can
        // then come out negative.
        if(audioBytesReceived * 8 > 50) {
            ret = true;
        }
        return ret;
    }

    public boolean isAudioBytesSentOK() {
        boolean ret = false;
        if(audioBytesSent * 8 > 50) {
            ret = true;
        }
        return ret;
    }

    public boolean isVideoBytesReceivedOK() {
        boolean ret = false;
        // The lowest passing value is 3, because 3*8=24 is more than 20 and 2*8=16 is not.
        if(videoBytesReceived * 8 > 20) {
            ret = true;
        }
        return ret;
    }

    public void setAudioActive(boolean active) {
        this.audio_active = active;
    }

    public void setAudioBytesReceived(int bytesReceived) {
        audioBytesReceived = bytesReceived;
    }

    public void setAudioBytesSent(int bytesSent) {
        this.audioBytesSent = bytesSent;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEnableSubscribeScreenVideo(boolean value){
        this._bEnableSubscribeScreenVideo = value;
    }

    /**
     * getRtcid derives its result from the value stored here.
     */
    public void setFeedid(String rtp_feed) {
        this.feedid = rtp_feed;
    }

    public void setHandleId(BigInteger handleid) {
        this.handleid = handleid;
    }

    public void setMediaProjectionPermissionResultData(Intent intent) {
        this.mediaProjectionPermissionResultData = intent;
    }
    public void setMediatype(MediaType mediatype) {
        this.mediatype = mediatype;
    }

    public void setP_Tsid(String p_tsid) {
        this.p_tsid = p_tsid;
    }

    public void setPeerReconnectedCounts(int counts) {
        this.peerReconnectedCounts = counts;
    }

    public void setPeerReconnectingCounts(int counts) {
        this.peerReconnectingCounts = counts;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public void setPublishORsubscribeIngCounts(int counts) {
        this.publishORsubscribeIngCounts = counts;
    }
    public void setPublishORsubscribeOkCounts(int counts) {
        this.publishORsubscribeOkCounts = counts;
    }

    public void setRoletype(Role roletype) {
        this.roletype = roletype;
    }

    public void setRoomid(BigInteger roomid) {
        this.roomid = roomid;
    }

    public void setS_Tsid(String s_tsid) {
        this.s_tsid = s_tsid;
    }

    public void setStreamingid(String streamingid) {
        this.streamingid = streamingid;
    }

    public void setUP_Tsid(String up_tsid) {
        this.up_tsid = up_tsid;
    }

    public void setVideoActive(boolean active) {
        this.video_active = active;
    }

    public void setVideoBytesReceived(int bytesReceived) {
        this.videoBytesReceived = bytesReceived;
    }

    public void setVideoStreamType(VIDEO_STREAM_TYPE stream_type) {
        this.video_stream_type = stream_type;
    }
}
