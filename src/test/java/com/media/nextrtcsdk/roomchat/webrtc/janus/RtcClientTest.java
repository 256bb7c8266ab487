package com.media.nextrtcsdk.roomchat.webrtc.janus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RtcClientTest {
    // Only the address of the c= line was replaced by the whole line, giving "c=IN c=IN IP4 ...".
    @Test
    public void liteIceReplacesTheWholeConnectionLine() {
        String sdp = RtcClient.convertToLiteIce("v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 10.0.0.5\r\na=mid:0\r\n");
        assertTrue(sdp, sdp.startsWith("v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\n"));
    }
}
