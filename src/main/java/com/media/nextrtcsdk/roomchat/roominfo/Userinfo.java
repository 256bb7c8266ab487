/*
 * Serializable per-user room entry. status, mute and camera start at -1 so an absent field stays
 * distinguishable from 0. The status constants cover 0 to 2.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import java.io.Serializable;

public class Userinfo implements Serializable {
    public static final int USER_STATUS_CONNCECTING = 0;
    public static final int USER_STATUS_CONNCECTTED = 1;
    public static final int USER_STATUS_EXIT = 2;
    public long uid;
    public long inviter;
    public int status=-1;//offline 2  others(connecting 0 or connected 1)
    public long cid;
    public int mute=-1;//muteIt 1  unMuteIt 0
    public int camera=-1;//openCamera 1  closeCamera 0
    public Baninfo baninfo;
    public String userextension;
    public long rtcid;
}
