package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps a user's timeline list in order: pinned feeds first, then the others as they came, and
 * a feed id only once.
 */
public class FeedListUtil {

    private static final FeedListUtil INSTANCE = new FeedListUtil();

    public static FeedListUtil getInstance() {
        return INSTANCE;
    }

    /** Puts the pinned feeds of feeds in front, in place; the order within each part stays. */
    public static void updateFeedList(List<Feed> feeds) {
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        List<Feed> pinned = new ArrayList<>();
        List<Feed> others = new ArrayList<>();
        for (Feed feed : feeds) {
            if (feed != null && feed.getFeedSource() == FeedSource.PINNED) {
                pinned.add(feed);
            } else {
                others.add(feed);
            }
        }
        feeds.clear();
        feeds.addAll(pinned);
        feeds.addAll(others);
    }

    /**
     * A new list of shown followed by the page's feeds not shown yet (by feed id), pinned feeds
     * first.
     */
    public List<Feed> mergeFeeds(List<Feed> shown, List<Feed> page) {
        List<Feed> merged = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        if (shown != null) {
            for (Feed feed : shown) {
                if (feed != null) {
                    merged.add(feed);
                    if (feed.getFeedId() != null && feed.getFeedId() != 0L) {
                        ids.add(feed.getFeedId());
                    }
                }
            }
        }
        if (page != null) {
            for (Feed feed : page) {
                if (feed == null) {
                    continue;
                }
                Long id = feed.getFeedId();
                if (id != null && id != 0L && !ids.add(id)) {
                    continue;
                }
                merged.add(feed);
            }
        }
        updateFeedList(merged);
        return merged;
    }
}
