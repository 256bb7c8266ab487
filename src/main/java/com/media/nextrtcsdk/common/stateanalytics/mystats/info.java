/*
 * Holds one media stream's statistics, each stored as a string: bitrate, concealed and lost rates,
 * vad, dBov, byte counts, frame rate, resolution, MIME type, volume, jitter and level.
 */
package com.media.nextrtcsdk.common.stateanalytics.mystats;

public class info {
    public String bitrate;
    public String concealedrate;
    public String vad;
    public String dBov;
    public String lostrate;
    public String bytessent;
    public String bytesreceived;

    public String fps;
    public String resolution;
    public String mimetype;
    public String volume;

    //jitter
    public String jitter;
    //level
    public String level;
}
