package com.media.nextrtcsdk.common.Transaction;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The synchronous transaction manager of the RTC SDK.
 */
public class TransactionMgr2Test {

    @Test
    public void aResponseAfterTheTimeoutIsNotDeliveredAsASecondCallback() {
        AtomicInteger errors = new AtomicInteger();
        AtomicInteger successes = new AtomicInteger();
        String tid = TransactionMgr2.genTransactionSync(200, new CallbackObserver() {
            @Override
            public void onError(int errorcode) {
                errors.incrementAndGet();
            }

            @Override
            public void onSuccess(String response) {
                successes.incrementAndGet();
            }
        });

        boolean matched = TransactionMgr2.doTransaction("{\"tsid\":\"" + tid + "\"}");

        assertFalse(matched);
        assertEquals(1, errors.get());
        assertEquals(0, successes.get());
    }
}
