package com.media.nextrtcsdk.common;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The scheduling thread the RTC SDK times its watchdogs and stats with.
 */
public class OnScheduleThreadTest {

    @Test
    public void aOneShotFiresOnceAfterItsDelay() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        AtomicLong firedAt = new AtomicLong();
        CountDownLatch first = new CountDownLatch(1);
        OnScheduleThread thread = new OnScheduleThread(() -> {
            firedAt.compareAndSet(0, System.currentTimeMillis());
            fired.incrementAndGet();
            first.countDown();
        }, 300, 50, false);

        long started = System.currentTimeMillis();
        thread.start();
        try {
            assertTrue("never fired", first.await(5, TimeUnit.SECONDS));
            thread.join(2_000);
            assertFalse(thread.isAlive());
            assertEquals(1, fired.get());
            assertTrue(firedAt.get() - started >= 300);
        } finally {
            thread.close();
        }
    }
}
