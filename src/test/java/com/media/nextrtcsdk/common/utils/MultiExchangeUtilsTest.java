package com.media.nextrtcsdk.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * The uid array helpers the RTC SDK builds its invitee lists with.
 */
public class MultiExchangeUtilsTest {

    @Test
    public void removingAnAbsentUidKeepsEveryInvitee() {
        long[] remaining = MultiExchangeUtils.removeUid(new long[]{42L, 43L}, 7L);

        assertArrayEquals(new long[]{42L, 43L}, remaining);
    }
}
