package com.velvilor.wallet.bizbase.net.okhttp;

import com.velvilor.core.appertizers.SPLog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs (at debug level) how long each wallet call took, from start to end or failure, with the
 * call's number and url.
 */
public class SPPrintingEventListener extends EventListener {
    private static final AtomicLong NEXT_CALL_ID = new AtomicLong(1L);

    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new SPPrintingEventListener(NEXT_CALL_ID.getAndIncrement(), call);
        }
    };

    private final long mCallId;
    private final String mUrl;
    private long mCallStartNanos;

    private SPPrintingEventListener(long callId, Call call) {
        mCallId = callId;
        mUrl = call.request().url().toString();
    }

    @Override
    public void callStart(Call call) {
        mCallStartNanos = System.nanoTime();
        SPLog.d("NET", String.format("call %d start: %s", mCallId, mUrl));
    }

    @Override
    public void callEnd(Call call) {
        SPLog.d("NET", String.format("call %d end after %d ms", mCallId, elapsedMillis()));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        SPLog.d("NET", String.format("call %d failed after %d ms: %s", mCallId, elapsedMillis(), ioe));
    }

    private long elapsedMillis() {
        return (System.nanoTime() - mCallStartNanos) / 1000000L;
    }
}
