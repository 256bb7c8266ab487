/*
 * Lazily created singleton that forwards every onEventNotify call to one static observer
 * registered with setObserver; when no observer is set, events are dropped.
 */
package com.media.nextrtcsdk.msgevent;

public class RtcMsgEventListener implements OnNotifyEventListener {
    private static RtcMsgEventListener rtcMsgEventListener;

    private String TAG = RtcMsgEventListener.class.getSimpleName();

    /**
     * Static, so every instance, including ones built with the public constructor, shares one
     * observer.
     */
    static NRS_MsgObserver observer;

    public RtcMsgEventListener() {
    }

    public static RtcMsgEventListener getInstance() {
        if (rtcMsgEventListener == null) {
            synchronized (RtcMsgEventListener.class) {
                if (rtcMsgEventListener == null) {
                    rtcMsgEventListener = new RtcMsgEventListener();
                }
            }
        }
        return rtcMsgEventListener;
    }

    public static void setObserver(NRS_MsgObserver listener) {
        observer = listener;
    }

    @Override
    public void onEventNotify(int eventType, int arg1, int arg2, Object obj) {
        // Read once into a local so that a concurrent setObserver(null) between the check and the
        // call cannot cause a NullPointerException.
        NRS_MsgObserver current = observer;
        if (current != null) {
            current.onEvent(eventType, arg1, arg2, obj);
        }
    }

    public interface NRS_MsgObserver {
        void onEvent(int eventType, int arg1, int arg2, Object obj);
    }
}
