package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * An event bus of its own (not EventBus.getDefault()): EventBusHelper and SafeEventBus each hold
 * one. Subscribers use org.greenrobot.eventbus.Subscribe.
 */
public class ScheduleTask extends EventBus {

    public ScheduleTask() {
        super();
    }

    /** The last sticky event of the type posted on this bus, or null. */
    public <T> T findStickyEvent(Class<T> eventType) {
        return getStickyEvent(eventType);
    }

    /**
     * The last event of the type that this bus still holds; only sticky events are held, so this
     * is the same as findStickyEvent.
     */
    public <T> T findEvent(Class<T> eventType) {
        return getStickyEvent(eventType);
    }
}
