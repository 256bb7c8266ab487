package com.media.nextrtcsdk.roomchat.webrtc.janus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The codec filters that RtcClient applies to its local offer before sending it to Janus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SDPParserTest {
    private static final String OFFER = "v=0\r\n"
            + "o=- 4611731400430051336 2 IN IP4 127.0.0.1\r\n"
            + "s=-\r\n"
            + "t=0 0\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99\r\n"
            + "c=IN IP4 0.0.0.0\r\n"
            + "a=mid:1\r\n"
            + "a=sendrecv\r\n"
            + "a=rtpmap:96 VP8/90000\r\n"
            + "a=rtcp-fb:96 nack\r\n"
            + "a=rtpmap:97 rtx/90000\r\n"
            + "a=fmtp:97 apt=96\r\n"
            + "a=rtpmap:98 VP9/90000\r\n"
            + "a=fmtp:98 profile-id=0\r\n"
            + "a=rtpmap:99 rtx/90000\r\n"
            + "a=fmtp:99 apt=98\r\n";

    // The VP8 filter dropped VP8's rtx (97), which its m-line still lists, and kept VP9's (99).
    @Test
    public void theVp8FilterKeepsVp8sRetransmissionAndDropsVp9s() {
        SDPParser parser = new SDPParser(OFFER);
        parser.enableVP8OnlyIfSupported();
        String sdp = parser.toString();
        assertTrue(sdp, sdp.contains("m=video 5 UDP/TLS/RTP/SAVPF 96 97 127 124 125\r\n"));
        assertTrue(sdp, sdp.contains("a=rtpmap:97 rtx/90000\r\na=fmtp:97 apt=96\r\n"));
        assertFalse(sdp, sdp.contains("a=rtpmap:99"));
    }

    // The AV1 filter put VP9's payload list (98 99 124 125) on the m-line after dropping VP9.
    @Test
    public void theAv1FilterListsAv1sPayloadsOnTheMLine() {
        SDPParser parser = new SDPParser(OFFER.replace("96 97 98 99", "96 97 98 99 35 36")
                + "a=rtpmap:35 AV1/90000\r\n"
                + "a=rtpmap:36 rtx/90000\r\n"
                + "a=fmtp:36 apt=35\r\n");
        parser.enableAV1OnlyIfSupported();
        String sdp = parser.toString();
        assertTrue(sdp, sdp.contains("m=video 5 UDP/TLS/RTP/SAVPF 35 36\r\n"));
        assertFalse(sdp, sdp.contains("a=rtpmap:99"));
    }
}
