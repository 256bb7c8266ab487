package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransaction;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.VideoroomPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * Requests the RTC SDK sends to the janus videoroom plugin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRoomProtocolTest {

    @After
    public void tearDown() {
        NRS_RTCParameters.setServerType(NRS_RTCParameters.SERVER_TYPE_RELEASE);
    }

    @Test
    public void aStopRtpForwardReplyReachesTheCallersListener() throws Exception {
        NRS_RTCParameters.setServerType(NRS_RTCParameters.SERVER_TYPE_DEV);
        AtomicInteger stopped = new AtomicInteger();
        Set<String> before = new HashSet<>(ITransactionImpl.getTransactions().keySet());

        videoRoomProtocol.getInstance().stopRtpForward(BigInteger.ONE, "42@android-camera", "1234", 7L,
                new PluginListener.JanusPluginListener() {
                    @Override
                    public void onSuccess(int code, JanusPluginBase plugin) {
                        stopped.incrementAndGet();
                    }
                });
        Set<String> added = new HashSet<>(ITransactionImpl.getTransactions().keySet());
        added.removeAll(before);
        ITransaction transaction = ITransactionImpl.getTransactions().get(added.iterator().next());
        transaction.onSuccess(JsonTool.fromJson("{\"janus\":\"success\",\"plugindata\":{\"plugin\":\"janus.plugin.videoroom\","
                + "\"data\":{\"videoroom\":\"stop_rtp_forward\"}}}", VideoroomPlugin.class));

        assertEquals(1, stopped.get());
    }
}
