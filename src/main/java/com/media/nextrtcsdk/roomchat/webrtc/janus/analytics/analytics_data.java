/*
 * Holds audio and video size, packet and lost-packet counters as two-slot long arrays, plus video
 * resolution text, frame rate and jitter.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.analytics;

public class analytics_data {
    long[] _audio_size = new long[2];
    long[] _audio_package_lost = new long[2];
    long[] _audio_package = new long[2];

    long[] _video_size = new long[2];
    long[] _video_package_lost = new long[2];
    long[] _video_package = new long[2];

    String _video_w_h;
    double _video_fps;

    double _jitter;
}
