/*
 * Thin base over Java-WebSocket's WebSocketClient that passes every constructor through unchanged
 * and overrides only the SSL parameter hook.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import java.net.URI;
import java.util.Map;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;

public abstract class WebSocketChatClient extends WebSocketClient {
    public WebSocketChatClient(URI serverUri) {
        super(serverUri);
    }

    public WebSocketChatClient(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public WebSocketChatClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    public WebSocketChatClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders) {
        super(serverUri, protocolDraft, httpHeaders);
    }

    public WebSocketChatClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }
    @Override
    public void onSetSSLParameters(SSLParameters p){
        try {
            super.onSetSSLParameters(p);
        } catch (NoSuchMethodError e) {
            // ignored where the platform lacks the SSL parameter method
        }
    }
}
