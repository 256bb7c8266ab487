/*
 * Serializable record with an rtcid, a status and a size. Width and height default to 1; status
 * and rtcid default to 0.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import java.io.Serializable;

public class WboInfo implements Serializable {
    public long rtcid=0;
    public int status=0;//1:出航 0:离航
    public int width=1;
    public int height=1;
}
