/*
 * Ban flags for voice, video, join and screen share. Each one stays -1 unless set.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import java.io.Serializable;

public class Baninfo implements Serializable {
    public int voice = -1;
    public int video = -1;
    public int join = -1;
    public int screenshare = -1;
}
