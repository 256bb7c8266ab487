package com.media.nextrtcsdk.roomchat;

/**
 * What the call screens show for one participant: ids (user, cid, rtc id, feed), name and avatar,
 * the user extension JSON, mute and camera state as received (1 on, 0 off, -1 unknown), whether
 * the participant is speaking, the connect status and the participant's role for this user.
 */
public class VideoCallUserAttribute {

    public enum STATUS {
        connecting,
        connected,
        disable_gone
    }

    public enum USERTYPE {
        myself,
        myinviter,
        others
    }

    private long userid;
    private long rtcid;

    public long userCId;
    public String feedid;
    public String userName;
    public String iconUrl;
    public String userextension;
    public int mute = -1;
    public int cameraon = -1;
    public boolean voiceDec = false;
    public STATUS status = STATUS.connecting;
    public USERTYPE usertype = USERTYPE.others;

    public long getUserid() {
        return userid;
    }

    public void setUserId(long userid) {
        this.userid = userid;
    }

    public long getRtcid() {
        return rtcid;
    }

    public void setRtcid(long rtcid) {
        this.rtcid = rtcid;
    }
}
