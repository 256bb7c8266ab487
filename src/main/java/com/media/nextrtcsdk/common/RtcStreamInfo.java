/*
 * Plain mutable holder pairing rtcid and feedid with int audios and videos.
 */
package com.media.nextrtcsdk.common;

/**
 * 用户的音视频流信息
 *
 */
public class RtcStreamInfo {
    public String rtcid;
    public String feedid;
    public int audios;
    public  int videos;
}
