/*
 * Per-peer stats entry that ties the handle, local and remote RTC ids, user and feed ids and the
 * two signal levels to one sendORrecv block for each direction.
 */
package com.media.nextrtcsdk.common.stateanalytics.mystats;

public class peerstate {
    public String handleid;
    public String localrtcid;
    public String remotertcid;
    public int wifilevel;
    public int ltelevel;
    public sendORrecv send;
    public sendORrecv recv;
    public String localuserid;
    public String feedid;
}
