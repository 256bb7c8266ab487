package com.media.nextrtcsdk.msgevent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fans notify events out to listeners registered under a key: the native call SDK and the UDP
 * notify socket report to a manager, which hands each event to every registered listener.
 * getInstance is the shared manager; getNewInstance makes a separate one (the native SDK gets
 * its own).
 */
public class RtcMsgEventMgr implements OnNotifyEventListener {

    private static volatile RtcMsgEventMgr instance;

    private final Map<String, OnNotifyEventListener> listeners = new ConcurrentHashMap<>();

    public static RtcMsgEventMgr getInstance() {
        if (instance == null) {
            synchronized (RtcMsgEventMgr.class) {
                if (instance == null) {
                    instance = new RtcMsgEventMgr();
                }
            }
        }
        return instance;
    }

    public static RtcMsgEventMgr getNewInstance() {
        return new RtcMsgEventMgr();
    }

    /**
     * A listener registered again under the same key replaces the earlier one.
     */
    public void registerNotifyEventListener(String key, OnNotifyEventListener listener) {
        if (key == null || listener == null) {
            return;
        }
        listeners.put(key, listener);
    }

    public void unregisterNotifyEventListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    @Override
    public void onEventNotify(int eventType, int arg1, int arg2, Object obj) {
        for (OnNotifyEventListener listener : listeners.values()) {
            listener.onEventNotify(eventType, arg1, arg2, obj);
        }
    }
}
