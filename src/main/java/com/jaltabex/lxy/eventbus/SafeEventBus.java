/*
 * Holds a greenrobot EventBus separate from EventBusHelper's, and all of its posts are sticky. The
 * last EventTag of each class stays stored and can be read back later with findStickyEvent or
 * findEvent. register and unregister swallow any Exception, so a failed registration leaves no
 * trace.
 */
package com.jaltabex.lxy.eventbus;

/**
 * 事件总线封装，注册和注销时忽略异常
 */
public class SafeEventBus {

    public static volatile SafeEventBus instance = null;

    public org.greenrobot.eventbus.EventBus bus = null;

    public static SafeEventBus getInstance() {
        if (instance == null) {
            synchronized (EventTag.class) {
                if (instance == null) {
                    instance = new SafeEventBus();
                }
            }
        }
        return instance;
    }

    public SafeEventBus() {
        bus = new org.greenrobot.eventbus.EventBus();
    }

    public void postEvent(EventTag eventTag) {
        // A subscriber that registers later still receives this event, and the event replaces any
        // stored sticky event of the same class.
        bus.postSticky(eventTag);
    }

    public void register(Object subscriber) {
        try{
            bus.register(subscriber);
        } catch (Exception e){

        }
    }

    public void unregister(Object subscriber) {
        try{
            bus.unregister(subscriber);
        } catch (Exception e){

        }
    }


    public <T> T findStickyEvent(Class<T> stickyEvent) {
        return bus.getStickyEvent(stickyEvent);
    }

    public <T> T findEvent(Class<T> stickyEvent) {
        return bus.getStickyEvent(stickyEvent);
    }

    public interface EventTag {
    }
}
