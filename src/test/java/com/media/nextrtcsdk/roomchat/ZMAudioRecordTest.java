package com.media.nextrtcsdk.roomchat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The package is instrumented so that the recorder's native calls become no-ops.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.media.nextrtcsdk.roomchat")
public class ZMAudioRecordTest {
    // set0 started recording but no thread ever read from the recorder.
    @Test
    public void set0ReadsTheMicrophone() throws Exception {
        final CountDownLatch read = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                read.countDown();
                return sizeInBytes;
            }
        });
        ZMAudioRecord recorder = new ZMAudioRecord(1);
        try {
            assertEquals(0, recorder.set0(1, 16000, 1, 640));
            assertTrue(read.await(2, TimeUnit.SECONDS));
        } finally {
            recorder.stop();
            ShadowAudioRecord.clearSource();
        }
    }
}
