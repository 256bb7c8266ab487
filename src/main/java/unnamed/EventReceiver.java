package unnamed;

import com.jaltabex.lxy.moments.event.FeedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The event bus subscriber of a feed detail page: it is registered in the page's place and hands
 * each {@link FeedEvent} to the page's {@link Listener} on the main thread.
 */
public class EventReceiver {

    public interface Listener {
        void onFeedEvent(FeedEvent event);
    }

    private final Listener listener;

    public EventReceiver(Listener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedEvent(FeedEvent event) {
        if (listener != null && event != null) {
            listener.onFeedEvent(event);
        }
    }
}
