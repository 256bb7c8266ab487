package com.jaltabex.lxy.trade.expose;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.trade.expose.bean.ExposeData;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How the boost page words a card state: counts shortened to k and w, the time left, card lack. */
@RunWith(RobolectricTestRunner.class)
public class ExposeDataRulesTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void countsAreCutToOneDecimalAndTheCountdownToSeconds() {
        ExposeData data = new ExposeData();
        data.setExposeCounts(12_345);
        data.setVisitCounts(1_999);
        data.setAddFriendCounts(999);
        assertEquals("Expose count 1.2w", data.getExposeCountsFormatStr());
        assertEquals("Expose visit count 1.9k", data.getVisitCountsFormatStr());
        assertTrue(data.getAddFriendCountsFormatStr().endsWith(" 999"));

        CurrentTime.update(1_700_000_000_000L, 0);
        data.setEndTime(CurrentTime.getMillis() + 3_725_500L);
        assertEquals("01:02:05", data.getCutDownStr());
        assertTrue(data.isInExpose());
        assertTrue(data.isCardLack());
        data.setEndTime(CurrentTime.getMillis());
        assertEquals("00:00:00", data.getCutDownStr());
        assertFalse(data.isInExpose());
    }
}
