/*
 * Recycles event objects that pair a payload with an EventHandler. obtain reuses the most recently
 * recycled instance from a shared list or allocates a new one. recycle clears the event's
 * references and returns it to that list. Every access to the list happens while holding its lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PooledEvent {

    /**
     * Once 10000 events are pooled, further recycled events are dropped and left to the garbage
     * collector.
     */
    private static final int MAX_POOL_SIZE = 10000;

    public static final List<PooledEvent> sPool = new ArrayList<>();

    public Object payload;
    public EventHandler handler;

    public PooledEvent next;

    public PooledEvent(Object payload, EventHandler handler) {
        this.payload = payload;
        this.handler = handler;
    }

    /**
     * Taking from the end of the list makes removal cheap and the pool last-in, first-out.
     */
    public static PooledEvent obtain(EventHandler handler, Object object) {
        synchronized (sPool) {
            final int N = sPool.size();
            if (N > 0) {
                final PooledEvent ret = sPool.remove(N - 1);
                ret.payload = object;
                ret.handler = handler;
                ret.next = null;
                return ret;
            }
        }
        return new PooledEvent(object, handler);
    }

    public static void recycle(PooledEvent ev) {
        // Clearing before pooling keeps a pooled event from holding its payload or handler alive.
        ev.payload = null;
        ev.handler = null;
        ev.next = null;
        synchronized (sPool) {
            if (sPool.size() < MAX_POOL_SIZE) {
                sPool.add(ev);
            }
        }
    }
}
