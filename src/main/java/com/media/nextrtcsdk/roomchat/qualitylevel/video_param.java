/*
 * Holds video encoder settings. The constructor multiplies each bitrate by 1000, turning kbps into
 * bps, so min 100 becomes 100000. Resolution and fps are stored unchanged.
 */
package com.media.nextrtcsdk.roomchat.qualitylevel;

public class video_param {

    public String codec;

    public int min_bps;  //min
    public int max_bps;  //  max
    public int init_bps;

    public int    w;
    public int    h;
    public int    fps;


    public video_param(String codec, int min_bitrate, int max_bitrate,int init_bitrate, int width, int height, int fps)
    {
        this.codec       = codec;

        this.min_bps     = min_bitrate * 1000;
        this.max_bps     = max_bitrate * 1000;
        this.init_bps    = init_bitrate * 1000;
        this.fps         = fps;

        this.w           = width;
        this.h           = height;

    }

}
