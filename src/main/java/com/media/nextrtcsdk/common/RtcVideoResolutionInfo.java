/*
 * Plain mutable holder tying rtcid and feedid to a MediaType and the ints w, h and rotate.
 */
package com.media.nextrtcsdk.common;

/**
 * 视频分辨率信息
 *
 */
public class RtcVideoResolutionInfo {
    public String rtcid;
    public String feedid;
    public MediaType mediaType;
    public int w;
    public int h;
    public int rotate;
}
