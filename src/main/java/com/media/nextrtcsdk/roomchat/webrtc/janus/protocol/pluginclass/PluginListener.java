/*
 * Callback contract for Janus plugin requests, where only onSuccess must be implemented and ACK,
 * timeout and error default to doing nothing.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass;

public class PluginListener {
    public interface JanusPluginListener{
       void onSuccess(int transitionId, JanusPluginBase pluginBase);
       default void onACK(){}
       default void onTimeout(long session_id){}
       default void onError(int transitionId){}
    }
}
