package unnamed;

import com.jaltabex.lxy.moments.model.Feed;

import java.util.List;

/**
 * The paging values of the moments inbox that the list derives from the feeds it shows: where
 * the next page starts and which version the shown feeds stand at. Feeds of type above 100 are
 * list rows (unread tip, ads, the "no more" row), not posts, and pinned feeds stand out of time
 * order, so both are skipped.
 */
public class FeedSyncManager {

    /** Feed.getStatus() of a feed the server marked deleted. */
    public static final int STATUS_DELETED = 1;

    private static final FeedSyncManager INSTANCE = new FeedSyncManager();

    public static FeedSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * The inbox timestamp of the page after the shown feeds: the creation time of the last shown
     * post; 0 (the newest page) with none.
     */
    public long computeLastId(List<Feed> feeds) {
        if (feeds == null) {
            return 0L;
        }
        for (int i = feeds.size() - 1; i >= 0; i--) {
            Feed feed = feeds.get(i);
            if (isPost(feed)) {
                return feed.getCreateDt();
            }
        }
        return 0L;
    }

    /**
     * The version the shown feeds stand at, for a load-more sent before any refresh reply gave
     * one: the creation time of the newest shown post; 0 with none.
     */
    public long computeTipVersion(List<Feed> feeds) {
        long version = 0L;
        if (feeds != null) {
            for (Feed feed : feeds) {
                if (isPost(feed) && feed.getCreateDt() > version) {
                    version = feed.getCreateDt();
                }
            }
        }
        return version;
    }

    private static boolean isPost(Feed feed) {
        return feed != null && feed.getFeedType() <= 100 && feed.getFeedSource() != FeedSource.PINNED;
    }
}
