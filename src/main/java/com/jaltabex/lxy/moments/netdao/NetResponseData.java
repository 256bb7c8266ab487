/*
 * Converts timeline and inbox query results into one list bean holding paging markers, feeds, a
 * nearby banner and cover media. The two covert overloads fill different fields. The timeline
 * version sets everything and may put a pinned feed first. The inbox version leaves cover null and
 * strangerPermissionPublic false.
 */
package com.jaltabex.lxy.moments.netdao;

import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiInboxQuery;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.FeedResponse;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Timeline;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import unnamed.NearbyBanner;
import com.jaltabex.lxy.uikit.listui.list.BaseBean;

import java.util.List;

import unnamed.FeedSource;

public class NetResponseData implements BaseBean {
  public long timestamp;
  public long tipVersion;
  public long lastTime;
  public List<Feed> feeds;
  public NearbyBanner nearbyBanner;
  public List<Media> cover;
  public boolean strangerPermissionPublic;

  /**
   * Copies the timeline paging values, then converts the feed list before any pinned feed is
   * prepended.
   */
  public static NetResponseData covert(Timeline res) {
    NetResponseData data = new NetResponseData();
    data.timestamp = res.getTimestamp();
    data.tipVersion = res.getTipVersion();
    data.lastTime = res.getLastTime();
    data.feeds = Feed.convertFeedResponseList(res.getFeeds());
    FeedResponse pinFeed = res.getPinFeed();
    // A pinned feed is inserted at index 0 so it always leads the list, tagged with feed source
    // PINNED. This requires the converted list to accept insertion.
    if(pinFeed != null){
        Feed feed = Feed.convertFeed(res.getPinFeed());
        feed.setFeedSource(FeedSource.PINNED);
        // Inserting at index 0 shifts every converted feed down one place, so a list of 3 becomes
        // 4 with the pinned feed first.
        data.feeds.add(0, feed);
    }
    data.nearbyBanner = NearbyBanner.from(res.getNearbyBanner());
    data.cover = Media.convertList(res.getCover());
    // True only when the response value is exactly 1; 0, 2 or any other value gives false.
    data.strangerPermissionPublic = res.getPublic_() == 1;
    return data;
  }

  /**
   * The inbox result has no timestamp of its own. cover and strangerPermissionPublic keep their
   * defaults of null and false.
   */
  public static NetResponseData covert(ApiInboxQuery.Response.Data res){
    NetResponseData data = new NetResponseData();
    // lastTime fills both timestamp and lastTime, so a response with lastTime 500 yields 500 in
    // both fields.
    data.timestamp = res.getLastTime();
    data.tipVersion = res.getTipVersion();
    data.lastTime = res.getLastTime();
    data.feeds = Feed.convertFeedResponseList(res.getFeeds());
    data.nearbyBanner = NearbyBanner.from(res.getNearbyBanner());

    return data;
  }
}
