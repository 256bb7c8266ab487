/*
 * Callback that receives an event type, two int arguments and an arbitrary payload object.
 */
package com.media.nextrtcsdk.msgevent;

public interface OnNotifyEventListener {
    void onEventNotify(final int eventType, final int arg1, final int arg2, final Object util);
}
