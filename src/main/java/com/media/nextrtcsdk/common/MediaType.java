package com.media.nextrtcsdk.common;

/**
 * Kind of media a stream carries, or none.
 */
public enum MediaType {
    camera, //camera media
    screen_share, //share screen media
    none // not stream media
}
