/*
 * Top-level room message built by Roomparser.parseRoomFromJson. RoomInfoMgr copies its fields and
 * maps calltype and tag.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

public class Room{
    public int cmd;
    public long roomid;
    public int sessionid;
    public long transid;
    public long groupid;
    public int retcode;
    public int calltype;
    public int tag;
    public long roomkey;
    public Roominfo roominfo;
}
