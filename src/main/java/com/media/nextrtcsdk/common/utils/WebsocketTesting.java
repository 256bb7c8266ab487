/*
 * Tests whether a WebSocket server accepts a connection with a given subprotocol, blocking the
 * calling thread for up to five seconds. It builds a Draft_6455 with no extensions and that one
 * protocol, then connects a WebSocketChatClient subclass. It waits on a one-count latch that open,
 * close, error or a setup exception releases. Only onOpen sets the result to true, and the client
 * is closed before returning.
 */
package com.media.nextrtcsdk.common.utils;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChatClient;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.client.WebSocketClient;

public class WebsocketTesting {

    /**
     * The tag comes from MediaServerInfoCollector, so these logs appear under that class's name.
     */
    private static final String TAG = MediaServerInfoCollector.class.getSimpleName();

    public static boolean testing(String uriString, String protocol) {
        // A one-element array lets the callbacks write the result from the client's thread.
        // countDown and await order that write before the read at the end.
        final boolean[] ret = {false};
        WebSocketClient jcClient = null;

        // A null or empty URI returns false without connecting.
        if (TextUtils.isEmpty(uriString)) {
            return ret[0];
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            URI uri = new URI(uriString);
            Logger.i(TAG, "testing connect to: "+uri.getScheme()+"://"+uri.getHost()+":"+uri.getPort()+" protocol:"+protocol);

            List<IProtocol> drafts = new ArrayList<>();
            drafts.add(new Protocol(protocol));
            Draft_6455 clientConfig = new Draft_6455(
                    Collections.emptyList(), drafts);

            jcClient = new WebSocketChatClient(uri, clientConfig) {
                @Override
                public void onMessage(String msg) {}

                @Override
                public void onOpen(ServerHandshake extraCallback) {
                    ret[0] = true;
                    countDownLatch.countDown();
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Exception e) {
                    ret[0] = false;
                    countDownLatch.countDown();
                }
            };
            jcClient.connect();
        } catch (Exception e) {
            // URI parsing or client setup failures release the latch, so await returns at once and
            // the result stays false.
            countDownLatch.countDown();
        }
        try {
            // The boolean from await is ignored. After a five-second timeout the method returns
            // whatever ret holds, which is false unless onOpen ran.
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
        // jcClient is still null when URI parsing or client construction failed.
        if(jcClient != null)
            jcClient.close();
        return ret[0];
    }


}
