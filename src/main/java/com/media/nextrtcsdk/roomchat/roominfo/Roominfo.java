/*
 * Serializable room state: its ids, the initiator's uid, per-user entries, ban flags and the
 * WboInfo record.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import java.io.Serializable;
import java.util.List;

public class Roominfo implements Serializable {
    public long roomid;
    public long groupid;
    public long initiator_uid;
    public List<Userinfo> userlist;
    public Baninfo baninfo;
    public WboInfo wboinfo;
}
