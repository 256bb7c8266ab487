/*
 * Wraps a greenrobot EventBus so that post accepts only EventMessage types, and getInstance lazily
 * creates one shared instance. A subscriber must register on the same instance that posts, because
 * each instance owns its own bus.
 */
package com.jaltabex.lxy.eventbus;

public class EventBusHelper {

    public static volatile EventBusHelper instance = null;

    public org.greenrobot.eventbus.EventBus bus = null;

    public static EventBusHelper getInstance() {
        if (instance == null) {
            // The second null check under the lock stops two threads from both creating an
            // instance, and volatile publishes the finished helper to other threads.
            synchronized (EventMessage.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Public constructor: any extra instance gets its own bus, separate from the
     * singleton's.
     */
    public EventBusHelper() {
        bus = new org.greenrobot.eventbus.EventBus();
    }

    public void post(EventMessage eventMessage) {
        bus.post(eventMessage);
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public interface EventMessage {
    }
}
