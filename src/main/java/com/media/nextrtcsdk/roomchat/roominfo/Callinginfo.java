/*
 * Flattens an RtcCmdv2 command into a serializable calling record. A null command leaves every
 * field at its zero or null default. roominfo is assigned by reference, so this record and the
 * command share the same Roominfo object.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import com.media.nextrtcsdk.roomchat.commandAll.RtcCmdv2;

import java.io.Serializable;

public class Callinginfo implements Serializable {
    public long cmd;
    public long groupid;
    public long userid;
    public long rtcid;
    public long roomid;
    public long roomkey;
    public long callinguid;
    public int tag;
    public int calltype;
    public Roominfo roominfo;
    public String tsid;
    public String original;
    public Callinginfo(RtcCmdv2 rtcCmd) {
        if(rtcCmd != null) {
            this.cmd = rtcCmd.cmd;
            this.groupid = rtcCmd.groupid;
            this.userid = rtcCmd.userid;
            this.rtcid = rtcCmd.rtcid;
            this.roomid = rtcCmd.roomid;
            this.roomkey = rtcCmd.roomkey;
            this.callinguid = rtcCmd.callinguid;
            this.tag = rtcCmd.tag;
            this.calltype = rtcCmd.calltype;
            this.roominfo = rtcCmd.roominfo;
            this.tsid = rtcCmd.tsid;
            this.original = rtcCmd.original;
        }
    }
}
