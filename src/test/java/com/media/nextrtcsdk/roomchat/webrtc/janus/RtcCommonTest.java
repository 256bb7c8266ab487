package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.common.MediaServerInfo;

import org.junit.After;
import org.junit.Test;

import unnamed.MqttReadyChecker;

import static org.junit.Assert.assertEquals;

/**
 * The signalling address the RTC SDK opens its janus websocket on.
 */
public class RtcCommonTest {

    @After
    public void tearDown() {
        MqttReadyChecker.setReady(false);
    }

    @Test
    public void aServerUrlWithoutAnIpEntryIsUsedAsGivenWhileReady() {
        MediaServerInfo info = new MediaServerInfo();
        info.janus = "wss://media.example/janus";
        RtcCommon.parse_rtcserver_turn_stun_Info(info);
        MqttReadyChecker.setReady(true);

        assertEquals("wss://media.example/janus", RtcCommon.getWsUrl());
    }
}
