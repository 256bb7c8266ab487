/*
 * Stats for one direction: a round-trip time string plus separate audio and video info blocks.
 */
package com.media.nextrtcsdk.common.stateanalytics.mystats;

public class sendORrecv {
    public String rtt;
    public info audio;
    public info video;
}
