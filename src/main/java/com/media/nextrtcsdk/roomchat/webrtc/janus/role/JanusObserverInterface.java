/*
 * Lifecycle callbacks for a Janus plugin handle: session changes, attach and detach with their
 * notifications, hangup, periodic work and release.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

public interface JanusObserverInterface {

    public void onSessionUpdated(boolean enable);

    public void attachHandle();

    public void detachHandle();

    public void onAttached();

    public void onDetached();

    public void onHangup(String message);

    public void release();

    public void scheduleDoing();

}
