package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.moments.netdao.NetResponseData;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The moments feed repository of the app process.
 * <ul>
 * <li>DEFAULT / COMMENT: the type of a feed request; a like goes as DEFAULT (Comment.TYPE_LIKE),
 * a comment as COMMENT (Comment.TYPE_COMMENT). A feed written on this device starts with
 * publishState DEFAULT.</li>
 * <li>getInstance(): one user's timeline pages (refresh / loadMore with their cursors), single
 * feeds fetched by id, and the feeds seen so far by feed id, kept up to date with what the server
 * returns (update); cleared on account switch.</li>
 * <li>getStore(): the feeds written on this device, by clientId, until the server has them.</li>
 * </ul>
 */
public final class PublishType {

    public static final int DEFAULT = Comment.TYPE_LIKE;
    public static final int COMMENT = Comment.TYPE_COMMENT;

    /** action of a timeline request: the newest page, or the page after a cursor. */
    private static final int ACTION_REFRESH = 0;
    private static final int ACTION_LOAD_MORE = 1;
    /** type of a timeline request: one user's feeds. */
    private static final int TYPE_USER = 0;

    private static final PublishType instance = new PublishType();
    private static final LocalStore store = new LocalStore();

    /** Feeds seen so far, by feed id. */
    private final Map<Long, Feed> feeds = new HashMap<>();
    /** tipVersion of the last page of each user's timeline. */
    private final Map<String, Long> tipVersions = new HashMap<>();
    /** Timestamp of the last page of each user's timeline: where the next page starts. */
    private final Map<String, Long> pageCursors = new HashMap<>();

    private PublishType() {
    }

    public static PublishType getInstance() {
        return instance;
    }

    public static LocalStore getStore() {
        return store;
    }

    /** Where a refresh of uid's timeline starts: 0, the newest page. */
    public long getRefreshCursor(String uid) {
        return 0L;
    }

    /**
     * Where the page after the shown feeds starts: the timestamp the last page gave, or else the
     * creation time of the last shown feed that is not pinned; 0 with nothing shown.
     */
    public synchronized long getLoadMoreCursor(List<Feed> shown) {
        if (shown == null || shown.isEmpty()) {
            return 0L;
        }
        String uid = shown.get(0).getUid();
        Long cursor = uid == null ? null : pageCursors.get(uid);
        if (cursor != null && cursor > 0) {
            return cursor;
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            Feed feed = shown.get(i);
            if (feed != null && feed.getFeedSource() != FeedSource.PINNED) {
                return feed.getCreateDt();
            }
        }
        return 0L;
    }

    public void refresh(String uid, long cursor, FeedApi.FeedCallback<FeedPage> callback) {
        requestTimeline(ACTION_REFRESH, uid, cursor, callback);
    }

    public void loadMore(String uid, long cursor, FeedApi.FeedCallback<FeedPage> callback) {
        requestTimeline(ACTION_LOAD_MORE, uid, cursor, callback);
    }

    private void requestTimeline(int action, String uid, long cursor, FeedApi.FeedCallback<FeedPage> callback) {
        long tipVersion;
        synchronized (this) {
            Long tv = tipVersions.get(uid);
            tipVersion = action == ACTION_REFRESH || tv == null ? 0L : tv;
        }
        FeedNetApiWrapper.getTimeLine(action, TYPE_USER, parseUid(uid), cursor, tipVersion,
                new FeedNetApiWrapper.IRequestCallback<NetResponseData>() {
                    @Override
                    public void onFailed(CodesException e) {
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onSucceed(NetResponseData response) {
                        FeedPage page = toPage(response);
                        synchronized (PublishType.this) {
                            tipVersions.put(uid, page.tipVersion);
                            pageCursors.put(uid, page.timestamp);
                        }
                        if (callback != null) {
                            callback.onSucceed(page);
                        }
                    }
                });
    }

    private static long parseUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0L;
        }
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static FeedPage toPage(NetResponseData data) {
        FeedPage page = new FeedPage();
        if (data != null) {
            page.timestamp = data.timestamp;
            page.tipVersion = data.tipVersion;
            page.lastTime = data.lastTime;
            page.feeds = data.feeds;
            page.covers = data.cover;
            page.isPublic = data.strangerPermissionPublic;
        }
        if (page.feeds == null) {
            page.feeds = new ArrayList<>();
        }
        // An empty page is the end of the timeline.
        page.hasMore = !page.feeds.isEmpty();
        return page;
    }

    /** Keeps the feeds of a page shown to the user. */
    public synchronized void onPageLoaded(FeedPage page) {
        if (page == null || page.feeds == null) {
            return;
        }
        for (Feed feed : page.feeds) {
            put(feed);
        }
    }

    /** Fetches one feed from the server; the answer replaces what was kept under its id. */
    public void fetchFeed(long feedId, String feedUid, FeedApi.FeedCallback<Feed> callback) {
        FeedNetApiWrapper.getFeedDetail(feedId, FeedSource.DEFAULT, feedUid, new FeedNetApiWrapper.IRequestCallback<Feed>() {
            @Override
            public void onFailed(CodesException e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onSucceed(Feed response) {
                update(response);
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }
        });
    }

    /** The feed as the server returned it (after a comment or like) replaces the kept one. */
    public synchronized void update(Feed feed) {
        put(feed);
    }

    /** The kept feed with this id, or null. */
    public synchronized Feed getFeed(long feedId) {
        return feeds.get(feedId);
    }

    private void put(Feed feed) {
        if (feed != null && feed.getFeedId() != null && feed.getFeedId() != 0L) {
            feeds.put(feed.getFeedId(), feed);
        }
    }

    /** A timeline page is closed: its cursors are dropped, the kept feeds stay. */
    public synchronized void release() {
        tipVersions.clear();
        pageCursors.clear();
    }

    /** Account switch: everything kept for the previous account goes. */
    public void clear() {
        synchronized (this) {
            feeds.clear();
            tipVersions.clear();
            pageCursors.clear();
        }
        store.clear();
    }

    /**
     * The feeds written on this device (by clientId) while they are being published, newest
     * first.
     */
    public static final class LocalStore {
        private final LinkedHashMap<Long, Feed> pending = new LinkedHashMap<>();

        private LocalStore() {
        }

        /**
         * Keeps feed under its clientId. replace: an entry with the same clientId is replaced
         * (else the first one stays); pending: the feed waits for its publish result (publishState
         * DEFAULT).
         */
        public synchronized void save(Feed feed, boolean replace, boolean pending) {
            if (feed == null) {
                return;
            }
            if (pending) {
                feed.setPublishState(DEFAULT);
            }
            long key = feed.getClientId();
            if (replace || !this.pending.containsKey(key)) {
                this.pending.put(key, feed);
            }
        }

        /** The feed has been published (or given up): it is no longer kept here. */
        public synchronized void remove(long clientId) {
            pending.remove(clientId);
        }

        public synchronized List<Feed> getAll() {
            List<Feed> list = new ArrayList<>(pending.values());
            java.util.Collections.reverse(list);
            return list;
        }

        public synchronized void clear() {
            pending.clear();
        }
    }
}
