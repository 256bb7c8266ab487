/*
 * Holds one page of a feed timeline, built from either of two server responses. fromInboxQuery
 * copies the paging times, the converted feeds and the nearby banner, and leaves covers null and
 * isPublic false. fromTimeline also puts the pinned feed at the front and fills in the cover media
 * and the public flag. Neither factory sets hasMore.
 */
package unnamed;

import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiInboxQuery;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Timeline;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.uikit.listui.list.BaseBean;

import java.util.List;

public class FeedPage implements BaseBean {
    /**
     * fromInboxQuery fills both timestamp and lastTime from the response's last time, so the two
     * are equal on inbox pages.
     */
    public long timestamp;
    public long tipVersion;
    public long lastTime;
    public List<Feed> feeds;
    public List<Media> covers;
    public NearbyBanner nearbyBanner;
    public boolean isPublic;
    /** False once a page came back empty: the timeline has no older feeds. */
    public boolean hasMore;

    public static FeedPage fromInboxQuery(ApiInboxQuery.Response.Data response) {
        FeedPage page = new FeedPage();
        page.timestamp = response.getLastTime();
        page.tipVersion = response.getTipVersion();
        page.lastTime = response.getLastTime();
        page.feeds = Feed.convertFeedResponseList(response.getFeeds());
        page.nearbyBanner = NearbyBanner.from(response.getNearbyBanner());
        return page;
    }

    public static FeedPage fromTimeline(Timeline timeline) {
        FeedPage page = new FeedPage();
        page.timestamp = timeline.getTimestamp();
        page.tipVersion = timeline.getTipVersion();
        page.lastTime = timeline.getLastTime();
        page.feeds = Feed.convertFeedResponseList(timeline.getFeeds());
        if (timeline.getPinFeed() != null) {
            Feed fedd = Feed.convertFeed(timeline.getPinFeed());
            fedd.setFeedSource(FeedSource.PINNED);
            // The pinned feed, marked PINNED, goes to index 0 so it leads the page; this needs the
            // converted list to be mutable.
            page.feeds.add(0, fedd);
        }
        page.nearbyBanner = NearbyBanner.from(timeline.getNearbyBanner());
        page.covers = Media.convertList(timeline.getCover());
        // Only a value of 1 means public; 0 or any other value leaves isPublic false.
        page.isPublic = timeline.getPublic_() == 1 ? true : false;
        return page;
    }
}
