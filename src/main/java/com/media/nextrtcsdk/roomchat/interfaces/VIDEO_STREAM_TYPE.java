/*
 * Names the video stream that startScreenCapturer takes as its target.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

public enum VIDEO_STREAM_TYPE {
    big,
    small,
    sub;
}
