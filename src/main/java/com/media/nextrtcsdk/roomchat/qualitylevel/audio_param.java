/*
 * Holds audio encoder settings. The constructor turns max_bitrate from kbps into bps, so 32
 * becomes 32000. audio_profile always starts as an empty string.
 */
package com.media.nextrtcsdk.roomchat.qualitylevel;

public class audio_param {

    public String codec;         //opus
    public int max_bitrate;   //max
    public int samplerate;
    public int stereo;
    public int support_hdaudio;
    public double volume;
    public String  audio_profile;

    public audio_param(String codec,int samplerate,int stereo,int support_hdaudio, int max_bitrate, double volume)
    {
        this.codec       = codec;
        this.max_bitrate = max_bitrate * 1000;

        this.samplerate = samplerate;
        this.stereo = stereo;
        this.support_hdaudio = support_hdaudio;

        this.volume      = volume;

        audio_profile    = "";
    }

}
