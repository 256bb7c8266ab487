package com.media.nextrtcsdk.roomchat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The clock behind the call time that the floating call window shows.
 */
public class MeetingDurationTest {

    // getDString read the calling clock, which only an incoming call starts, so it showed the
    // time since 1970.
    @Test
    public void aMeetingThatJustStartedShowsNoTimeYet() {
        MeetingDuration clock = MeetingDuration.getInstance();
        clock.startM();
        try {
            assertEquals("00:00", clock.getDString());
        } finally {
            clock.resetM();
        }
    }
}
